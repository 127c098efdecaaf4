/*
 * Builds the NavDirections the browser VPN screen navigates with: its own action to the location
 * list, carrying a location, a zone and a request code, and two global actions that just forward
 * to MainNavigationDirections.
 */
package com.torbelix.android.fragments.main

import android.os.Bundle
import androidx.navigation.NavDirections
import com.torbelix.android.core.MainNavigationDirections
import com.torbelix.android.core.R

/** Navigation from the browser VPN screen (safe-args form). */
class BrowserVpnFragmentDirections private constructor() {
  /** The browser VPN screen's own action to the location list, for a result. */
  private data class ActionBrowservpnToLocations(
    val locationId: Long,
    val requestCode: String?,
    val zoneId: Long
  ) : NavDirections {
    override val actionId: Int = R.id.action_browservpn_to_locations

    /**
     * A getter, so each read builds a new Bundle from LocationSelectorFragmentArgs; requestCode is
     * added afterwards under its own key and may be null.
     */
    override val arguments: Bundle
      get() = LocationSelectorFragmentArgs(locationId, zoneId).toBundle().apply {
        putString("requestCode", requestCode)
      }
  }

  companion object {
    fun actionBrowservpnToLocations(locationId: Long, requestCode: String?, zoneId: Long): NavDirections =
        ActionBrowservpnToLocations(locationId, requestCode, zoneId)

    fun actionGlobalToUpsell(navSrc: Int): NavDirections = MainNavigationDirections.actionGlobalToUpsell(navSrc)

    fun actionGlobalToDeviceWide(permissionState: Boolean = false): NavDirections =
        MainNavigationDirections.actionGlobalToDeviceWide(permissionState)
  }
}
