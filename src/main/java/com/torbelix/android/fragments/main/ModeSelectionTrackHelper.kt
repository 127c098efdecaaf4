/*
 * Chooses the mode-switcher analytics screen from a zone and the browser VPN location. A null zone
 * or a known non-remote location gives ModeSwitcherCreateMode; otherwise the zone's tab count
 * picks the screen.
 */
package com.torbelix.android.fragments.main

import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.repo.main.VpnCenterRepositoryImpl
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.repo.utils.retrieveVpnCenterRepository
import com.torbelix.android.vpn.Location

object ModeSelectionTrackHelper {
  fun getScreen(zone: ZoneModel?): TrackedScreen {
    val vpnCenterRepository: VpnCenterRepositoryImpl = retrieveVpnCenterRepository()
    val browserVpnLocationId = vpnCenterRepository.browserVpnLocationId
    // Throws NullPointerException when no location id is set, before the zone is checked, so a
    // null zone does not avoid it.
    browserVpnLocationId!!
    val browserLocation: Location? = vpnCenterRepository.getLocation(browserVpnLocationId)
    // An unknown (null) location falls to the tab check; e.g. 3 tabs gives ModeSwitcherTabs and 0
    // gives ModeSwitcherNoTabs.
    return if (zone == null || (browserLocation != null && !browserLocation.isRemote)) {
      TrackedScreen.ModeSwitcherCreateMode
    } else {
      if (zone.tabCount > 0) TrackedScreen.ModeSwitcherTabs else TrackedScreen.ModeSwitcherNoTabs
    }
  }
}
