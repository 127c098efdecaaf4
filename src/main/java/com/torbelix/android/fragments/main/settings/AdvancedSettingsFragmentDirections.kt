/*
 * Forwards the advanced settings screen's two actions, to the DNS selector and to the upsell,
 * unchanged to MainNavigationDirections.
 */
package com.torbelix.android.fragments.main.settings

import androidx.navigation.NavDirections
import com.torbelix.android.core.MainNavigationDirections

/** The advanced settings' actions: the global ones of MainNavigationDirections it uses. */
class AdvancedSettingsFragmentDirections private constructor() {
  companion object {
    /**
     * requestCode is non-null, so every caller must supply one.
     */
    fun actionGlobalToDnsselector(dnsId: Long, requestCode: String): NavDirections =
        MainNavigationDirections.actionGlobalToDnsselector(dnsId, requestCode)

    fun actionGlobalToUpsell(navSrc: Int): NavDirections = MainNavigationDirections.actionGlobalToUpsell(navSrc)
  }
}
