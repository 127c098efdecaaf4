/*
 * Supplies the security scan screen's navigation actions. The one local action carries no
 * arguments, and every other function passes its parameters unchanged to the
 * MainNavigationDirections action of the same name.
 */
package com.torbelix.android.fragments.main

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.torbelix.android.R
import com.torbelix.android.core.MainNavigationDirections
import com.torbelix.android.repo.main.models.ZoneModel

/** The security scan's ways out: the main graph's global actions and its own one to the infected files. */
class SecurityScanFragmentDirections private constructor() {
  companion object {
    /**
     * ActionOnlyNavDirections holds only the action id, so the infected-files screen receives no
     * arguments from it.
     */
    fun actionScanToInfectedFiles(): NavDirections = ActionOnlyNavDirections(R.id.action_scan_to_infected_files)

    fun actionGlobalToAdblock(zoneId: Long): NavDirections = MainNavigationDirections.actionGlobalToAdblock(zoneId)

    fun actionGlobalToBrowser(): NavDirections = MainNavigationDirections.actionGlobalToBrowser()

    fun actionGlobalToBrowservpn(zoneId: Long): NavDirections = MainNavigationDirections.actionGlobalToBrowservpn(zoneId)

    /**
     * The default of false lets callers omit permissionState.
     */
    fun actionGlobalToDeviceWide(permissionState: Boolean = false): NavDirections =
        MainNavigationDirections.actionGlobalToDeviceWide(permissionState)

    fun actionGlobalToDnsselector(dnsId: Long, requestCode: String): NavDirections =
        MainNavigationDirections.actionGlobalToDnsselector(dnsId, requestCode)

    /**
     * reason defaults to null, but requestCode has no default and must be passed, even when it is
     * null.
     */
    fun actionGlobalToPin(action: String, requestCode: String?, reason: String? = null): NavDirections =
        MainNavigationDirections.actionGlobalToPin(action, requestCode, reason)

    /**
     * zone may be null and is handed on without a check.
     */
    fun actionGlobalToSettings(zone: ZoneModel?): NavDirections = MainNavigationDirections.actionGlobalToSettings(zone)

    fun actionGlobalToUpsell(navSrc: Int): NavDirections = MainNavigationDirections.actionGlobalToUpsell(navSrc)

    fun actionGlobalToVault(): NavDirections = MainNavigationDirections.actionGlobalToVault()
  }
}
