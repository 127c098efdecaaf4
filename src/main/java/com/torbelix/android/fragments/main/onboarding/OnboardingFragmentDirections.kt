/*
 * Exposes two of the main graph's global actions to the onboarding screen and forwards each call
 * unchanged to MainNavigationDirections.
 */
package com.torbelix.android.fragments.main.onboarding

import androidx.navigation.NavDirections
import com.torbelix.android.core.MainNavigationDirections
import com.torbelix.android.repo.main.models.ZoneModel

/** Navigation from the onboarding (safe-args form). */
class OnboardingFragmentDirections private constructor() {
  companion object {
    fun actionGlobalToUpsell(navSrc: Int): NavDirections = MainNavigationDirections.actionGlobalToUpsell(navSrc)

    /**
     * urlName and blockedCount default to null and 0, so a caller can open the scan with only a
     * zone.
     */
    fun actionGlobalToSecurityscan(zone: ZoneModel, urlName: String? = null, blockedCount: Int = 0): NavDirections =
        MainNavigationDirections.actionGlobalToSecurityscan(zone, urlName, blockedCount)
  }
}
