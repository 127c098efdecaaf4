/*
 * Looks up the PinManager from the application's Hilt components through PinEntryPoint, either as
 * a plain function or as a Context extension.
 */
package com.torbelix.android.pincode

import android.content.Context
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.qualifiers.ApplicationContext

fun retrievePinManager(@ApplicationContext appContext: Context): PinManager {
    val entryPoint = EntryPointAccessors.fromApplication(appContext, PinEntryPoint::class.java)
    return entryPoint.pinManager()
}

@JvmName("retrievePinManagerOf")
fun Context.retrievePinManager(): PinManager = retrievePinManager(this)
