/*
 * Shows a phishing-protection consent page and records which choice the user made. Turning
 * protection on sets result 1 and opens the settings screen for the last active zone; proceeding
 * sets result 0 and pops back. The nested Interception supplies the direction that leads to this
 * page.
 */
package com.torbelix.android.fragments.main.cm

import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions

import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.components.cm.CmInterceptionHelper
import com.torbelix.android.components.cm.data.CmPageData
import com.torbelix.android.core.MainNavigationDirections
import com.torbelix.android.ui.R

@StabilityInferred(parameters = 0)
class CmWebShield1Fragment : CmPageFragment() {

    /**
     * Because this is a getter, a new CmPageData is built on every read; both trailing flags are
     * passed as true.
     */
    override val pageData: CmPageData
        get() = CmPageData(
            R.drawable.cm_phishing,
            R.string.context_phishing_subtitle,
            R.string.context_phishing_descr,
            R.string.context_phishing_on,
            R.string.context_proceed,
            R.string.context_phishing_title,
            true,
            true
        )

    override val currentDestinationId: Int = R.id.nav_cm_webshield_1

    override val screen = TrackedScreen.CmWebShield1

    override val positiveElementName = "btn-turn-on-web-shield"
    override val negativeElementName = "btn-proceed-at-my-own-risk"

    override fun onPositive() {
        val zonesViewModel = zoneViewModel
        // -1L is the fallback passed to getLong, and the !! throws if the call still returns null.
        val fromZoneId = globalPropsViewModel.getLong("zone.last.active", -1L)!!
        val zoneModel = zonesViewModel.getZoneModel(fromZoneId)

        // Result 1: the user chose to turn the web shield on; continue to the zone's settings.
        setResult(1)
        // Popping up to this screen inclusively removes it from the back stack, so going back from
        // settings skips the consent page.
        val navOptions =
            NavOptions.Builder().setPopUpTo(currentDestinationId, inclusive = true).build()
        navigate(MainNavigationDirections.actionGlobalToSettings(zoneModel), navOptions)
    }

    override fun onNegative() {
        // Result 0: the user chose to proceed without the web shield.
        setResult(0)
        popBackStack()
    }

    @StabilityInferred(parameters = 0)
    class Interception : CmInterceptionHelper() {
        override val direction: NavDirections
            get() = MainNavigationDirections.actionGlobalToCmWebshield1()
    }
}
