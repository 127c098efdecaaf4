/*
 * Hilt entry points on the singleton component, so code outside injection can fetch the browser
 * VPN state, the device-wide repository or the VPN feature manager.
 */
package com.torbelix.android.vpn

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface BrowserVpnEntryPoint {
    fun browserVpnState(): BrowserVpnState
}

@EntryPoint
@InstallIn(SingletonComponent::class)
interface DeviceWideVpnEntryPoint {
    fun deviceWideRepository(): DeviceWideRepository
}

@EntryPoint
@InstallIn(SingletonComponent::class)
interface VpnFeatureEntryPoint {
    fun vpnFeatureManager(): VpnFeatureManager
}

fun retrieveVpnFeatureManager(context: Context): VpnFeatureManager =
    EntryPointAccessors.fromApplication(context, VpnFeatureEntryPoint::class.java).vpnFeatureManager()

/**
 * The JVM name keeps this extension apart from the function above, which would otherwise compile
 * to the same static signature.
 */
@JvmName("retrieveVpnFeatureManagerOf")
fun Context.retrieveVpnFeatureManager() = retrieveVpnFeatureManager(this)
