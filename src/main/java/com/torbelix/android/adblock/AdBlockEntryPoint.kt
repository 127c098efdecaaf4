/*
 * Lets code that Hilt does not inject fetch the AdBlockManager bound in the singleton component.
 */
package com.torbelix.android.adblock

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

/** Hilt entry point for callers that cannot be injected. */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface AdBlockEntryPoint {
    fun adBlockManager(): AdBlockManager
}

/**
 * The context must lead to the Hilt application, because fromApplication takes the singleton
 * component from it.
 */
fun retrieveAdBlockManager(@ApplicationContext appContext: Context): AdBlockManager =
    EntryPointAccessors.fromApplication(appContext, AdBlockEntryPoint::class.java).adBlockManager()
