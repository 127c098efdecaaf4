/*
 * Fetches the singleton MediaVaultManager from Hilt's application component through an entry
 * point, for code outside injection.
 */
package com.torbelix.android.vault

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface MediaVaultEntryPoint {
    fun mediaVaultManager(): MediaVaultManager
}

/** For callers Hilt cannot inject. */
fun retrieveMediaVaultManager(@ApplicationContext appContext: Context): MediaVaultManager =
    EntryPointAccessors.fromApplication(appContext, MediaVaultEntryPoint::class.java).mediaVaultManager()

/**
 * A separate JVM name is needed because, as a static method, this extension would have the same
 * name and Context parameter as the function above.
 */
@JvmName("retrieveMediaVaultManagerFrom")
fun Context.retrieveMediaVaultManager(): MediaVaultManager = retrieveMediaVaultManager(applicationContext)
