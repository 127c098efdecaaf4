/*
 * Binds the VPN feature types for the singleton graph. The browser and device-wide managers both
 * report available = false, and provideVpnFeatureManager ORs those two flags, so the combined flag
 * is false. Neither the browser VPN state nor FastestManager keeps what it looks up: each access
 * asks Hilt's entry points on AppVM.app again. FastestManager prefers the fastest location and
 * mimic recorded in FastestVpnRepository, falls back to the VPN center's first location or mimic,
 * and uses 0 for none.
 */
package com.torbelix.android.vpn

import com.torbelix.android.repo.AppVM
import com.torbelix.android.vpn.vpncenter.VpnSync
import com.torbelix.android.vpn.vpncenter.VpnSyncEntryPoint
import com.torbelix.android.vpn.vpncenter.VpnSyncImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The VPN features of this build: it has no VPN center (VpnSyncImpl loads no locations), so neither
 * the browser VPN (its state kept by the app's preferences) nor the device-wide VPN is available.
 */
@Module
@InstallIn(SingletonComponent::class)
object VpnModule {
    @Provides
    @Singleton
    @JvmName("provideBrowserVpnManager\$vpn_api_gaAtRelease")
    internal fun provideBrowserVpnManager(): BrowserVpnManager = object : BrowserVpnManager {
        override val available = false
        // This is a getter, so BrowserVpnEntryPoint is resolved on every read rather than once
        // when the manager is built.
        override val state: BrowserVpnState
            get() = EntryPointAccessors.fromApplication(AppVM.app, BrowserVpnEntryPoint::class.java).browserVpnState()
    }

    @Provides
    @Singleton
    @JvmName("provideDeviceWideVpnManager\$vpn_api_gaAtRelease")
    internal fun provideDeviceWideVpnManager(): DeviceWideVpnManager = object : DeviceWideVpnManager {
        override val available = false
    }

    @Provides
    @Singleton
    fun provideVpnFeatureManager(browser: BrowserVpnManager, deviceWide: DeviceWideVpnManager): VpnFeatureManager =
        object : VpnFeatureManager {
            override val hasVpnFeatureAvailable get() = browser.available || deviceWide.available
            override val browserVpnManager = browser
            override val deviceWideVpnManager = deviceWide
        }

    @Provides
    @Singleton
    fun provideFastestManager(): FastestManager = object : FastestManager {
        private val entryPoint get() = EntryPointAccessors.fromApplication(AppVM.app, VpnSyncEntryPoint::class.java)

        override fun getFastestVpnRepository() = entryPoint.fastestVpnRepository()

        // A null fastest location is emitted as 0L, so collectors treat 0 as none.
        override fun getFastestLocationId(): Flow<Long> = getFastestVpnRepository().fastestLocationIdFlow.map { it ?: 0L }

        override fun getLocationId() = getFastestVpnRepository().getFastestLocationId() ?: 0L

        // Example: a fastest id of 0 fails takeIf, so the center's first location is used instead;
        // if that is null too, the result is 0.
        override fun getFastestOrFirstLocationId() =
            getLocationId().takeIf { it > 0L } ?: entryPoint.vpnCenterRepository().firstLocationId ?: 0L

        override fun getFastestMimic(locationId: Long, dnsId: Long): MimicSetup? {
            val repository = entryPoint.vpnCenterRepository()
            val fastestMimicId = getFastestVpnRepository().getFastestMimicId() ?: 0L
            // The stored fastest mimic applies only to the fastest location. For location 5, with
            // fastest location 5 and mimic 12, mimic 12 is looked up; any other location, or a
            // mimic id of 0, skips this step.
            if (locationId == getLocationId() && fastestMimicId > 0L) {
                repository.getMimic(fastestMimicId, dnsId)?.let { return it }
            }
            // This line is also reached when the fastest mimic is not found for dnsId.
            return repository.getFirstMimic(locationId, dnsId)
        }
    }

    @Provides
    @Singleton
    fun provideVpnSync(): VpnSync = VpnSyncImpl()
}
