package com.torbelix.android.pincode

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Lets code outside injection reach PinManager from the application-wide component.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface PinEntryPoint {

    fun pinManager(): PinManager
}
