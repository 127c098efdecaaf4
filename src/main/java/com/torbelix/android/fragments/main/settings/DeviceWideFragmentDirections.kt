package com.torbelix.android.fragments.main.settings

import android.os.Bundle
import androidx.navigation.NavDirections
import com.torbelix.android.core.MainNavigationDirections
import com.torbelix.android.core.R

/** The device-wide VPN screen's actions: on to its location list, and the global ones it takes. */
class DeviceWideFragmentDirections private constructor() {
  /** The location list reads the current location under "location_id" (DWLocationSelectorFragmentArgs). */
  private data class ActionDeviceWideToDwlocations(val locationId: Long) : NavDirections {
    override val actionId: Int = R.id.action_device_wide_to_dwlocations

    override val arguments: Bundle
      get() = Bundle().apply { putLong("location_id", locationId) }
  }

  companion object {
    fun actionDeviceWideToDwlocations(locationId: Long): NavDirections = ActionDeviceWideToDwlocations(locationId)

    fun actionGlobalToUpsell(navSrc: Int): NavDirections = MainNavigationDirections.actionGlobalToUpsell(navSrc)

    fun actionGlobalToAppwidgets(): NavDirections = MainNavigationDirections.actionGlobalToAppwidgets()
  }
}
