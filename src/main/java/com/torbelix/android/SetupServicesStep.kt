package com.torbelix.android

import com.torbelix.android.logic.system.CloseDetectorService
import com.torbelix.android.metafs.MetaFsService
import com.torbelix.android.mimic.MimicVpnService
import com.torbelix.android.vpn.retrieveVpnFeatureManager

/**
 * Sets up:
 * <ul>
 *     <li>Intent providers </li>
 *     <li>Core services such as [MimicVpnService] or [CloseDetectorService] </li>
 *     <li>Observers and receivers </li>
 * </ul>
 */
internal suspend fun TentaApplication.setupServicesStep() {
    setupIntentProviders()

    // MimicVpnService is enabled only when the device-wide VPN manager reports available.
    // Otherwise null is passed in its place.
    val deviceWide = retrieveVpnFeatureManager(this)
        .deviceWideVpnManager.available

    enableServices(
        CloseDetectorService::class.java,
        if (deviceWide) MimicVpnService::class.java else null,
        MetaFsService::class.java,
    )

    // Observers and receivers are registered only after the services are enabled.
    registerObservers()
    registerReceivers()
}
