package com.torbelix.android.vpn.vpncenter

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

/**
 * Picks the location the VPN uses: the fastest one measured, else the first one known.
 */
interface FastestManager {
    /** The location in use. */
    val locationId: Long

    /** The fastest location measured, or the first stored one; 0 when none is known. */
    val fastestOrFirstLocationId: Long
}

@EntryPoint
@InstallIn(SingletonComponent::class)
interface FastestManagerEntryPoint {
    fun fastestManager(): FastestManager
}

fun retrieveFastestManager(context: Context): FastestManager =
    EntryPointAccessors.fromApplication(context.applicationContext, FastestManagerEntryPoint::class.java).fastestManager()
