package com.torbelix.android.fragments.main

import androidx.navigation.NavDirections
import com.torbelix.android.core.MainNavigationDirections

/** Navigation from the device-wide VPN location list (safe-args form). */
class DWLocationSelectorFragmentDirections private constructor() {
  companion object {
    fun actionGlobalToUpsell(navSrc: Int): NavDirections = MainNavigationDirections.actionGlobalToUpsell(navSrc)
  }
}
