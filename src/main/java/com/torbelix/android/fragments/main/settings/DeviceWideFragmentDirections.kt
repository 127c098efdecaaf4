/*
 * Builds the device-wide VPN screen's navigation actions. There are two local actions, whose
 * bundles come from the destinations' Args classes, and two forwarded global actions. Building the
 * bundles with those classes' toBundle means no key strings are written in this file.
 */
package com.torbelix.android.fragments.main.settings

import androidx.navigation.NavDirections
import com.torbelix.android.core.MainNavigationDirections
import com.torbelix.android.core.R
import com.torbelix.android.fragments.main.DWLocationSelectorFragmentArgs
import com.torbelix.android.fragments.main.cm.CmPermDWVPNFragmentArgs

/** Navigation from the device-wide VPN screen (safe-args form). */
class DeviceWideFragmentDirections private constructor() {
  private data class ActionDeviceWideToCmPermDwvpn(val requestCode: String) : NavDirections {
    override val actionId: Int = R.id.action_device_wide_to_cm_perm_dwvpn
    /**
     * The custom getter builds a fresh bundle from requestCode on each read.
     */
    override val arguments get() = CmPermDWVPNFragmentArgs(requestCode).toBundle()
  }

  private data class ActionDeviceWideToDwlocations(val locationId: Long) : NavDirections {
    override val actionId: Int = R.id.action_device_wide_to_dwlocations
    override val arguments get() = DWLocationSelectorFragmentArgs(locationId).toBundle()
  }

  /**
   * The action classes are private, so callers obtain actions only through these functions, each
   * typed as NavDirections.
   */
  companion object {
    fun actionDeviceWideToCmPermDwvpn(requestCode: String): NavDirections = ActionDeviceWideToCmPermDwvpn(requestCode)

    fun actionDeviceWideToDwlocations(locationId: Long): NavDirections = ActionDeviceWideToDwlocations(locationId)

    fun actionGlobalToUpsell(navSrc: Int): NavDirections = MainNavigationDirections.actionGlobalToUpsell(navSrc)

    /**
     * This action takes no arguments and forwards directly to the main graph.
     */
    fun actionGlobalToAppwidgets(): NavDirections = MainNavigationDirections.actionGlobalToAppwidgets()
  }
}
