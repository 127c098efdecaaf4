/*
 * Lets code that Hilt does not inject reach the ZoneMimicManager. Both retrieve functions look up
 * the entry point from the application's Hilt component, and the no-argument one uses AppVM.app as
 * its context.
 */
package com.torbelix.android.mimic

import android.content.Context
import com.torbelix.android.repo.AppVM
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

/**
 * Lets code that Hilt does not inject reach the singleton ZoneMimicManager.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface ZoneMimicManagerEntryPoint {
    /**
     * Hilt generates the implementation of this method.
     */
    fun zoneMimicManager(): ZoneMimicManager
}

/**
 * Any context works, because EntryPointAccessors.fromApplication resolves the component through
 * the application context.
 */
fun retrieveZoneMimicManager(context: Context): ZoneMimicManager =
    EntryPointAccessors.fromApplication(context, ZoneMimicManagerEntryPoint::class.java).zoneMimicManager()

fun retrieveZoneMimicManager(): ZoneMimicManager = retrieveZoneMimicManager(AppVM.app)
