/*
 * Lets code outside Hilt injection reach the singleton VPN sync, the fastest-location manager and
 * the repositories through a Context. Each retrieve function looks the entry point up again on
 * every call.
 */
package com.torbelix.android.vpn.vpncenter

import android.content.Context
import com.torbelix.android.vpn.FastestManager
import com.torbelix.android.vpn.FastestVpnRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface VpnSyncEntryPoint {
    fun vpnSync(): VpnSync
    fun fastestManager(): FastestManager
    fun fastestVpnRepository(): FastestVpnRepository
    fun vpnCenterRepository(): com.torbelix.android.repo.main.VpnCenterRepositoryImpl
}

fun retrieveFastestManager(context: Context): FastestManager =
    EntryPointAccessors.fromApplication(context, VpnSyncEntryPoint::class.java).fastestManager()

/**
 * On the JVM, this extension and the function above both take a single Context, so this one gets
 * its own JVM name to avoid a clash.
 */
@JvmName("retrieveFastestManagerOf")
fun Context.retrieveFastestManager() = retrieveFastestManager(this)

fun retrieveVpnSync(context: Context): VpnSync =
    EntryPointAccessors.fromApplication(context, VpnSyncEntryPoint::class.java).vpnSync()
