/*
 * Defines a page offering an upgrade for custom modes. The positive button records
 * RESULT_FIRST_USER and navigates to the upsell destination, passing this screen's id as the
 * navigation source. The negative button records RESULT_CANCELED and pops back. The nested
 * Interception decides when the page should be shown and supplies the direction that leads to it.
 */
package com.torbelix.android.fragments.main.cm

import android.app.Activity
import android.content.Context

import androidx.navigation.NavDirections
import androidx.navigation.NavOptions

import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.components.cm.CmInterceptionHelper
import com.torbelix.android.components.cm.data.CmPageData
import com.torbelix.android.core.MainNavigationDirections
import com.torbelix.android.feature.CustomModeManager
import com.torbelix.android.feature.UpgradeManager
import com.torbelix.android.ui.R

class CmCustomModesFragment : CmPageFragment() {

    override val screen = TrackedScreen.CmCustomModes
    override val positiveElementName = "btn-upgrade-to-acme-pro"
    override val negativeElementName = "btn-i-dont-need-another-mode"

    override val currentDestinationId = R.id.nav_cm_custom_modes

    override val pageData
        get() = CmPageData(
            R.drawable.cm_custom_mode, R.string.context_custom_mode_subtitle,
            R.string.context_custom_mode_descr, R.string.pro_button_purchase,
            R.string.context_custom_mode_refuse, R.string.context_custom_mode_title,
            true, false
        )

    override fun onPositive() {
        setResult(Activity.RESULT_FIRST_USER)
        // Inclusive pop-up to this page's own destination removes it from the back stack, so going
        // back from the upsell screen does not return here.
        val options = NavOptions.Builder().setPopUpTo(currentDestinationId, true).build()
        navigate(MainNavigationDirections.actionGlobalToUpsell(screen.id), options)
    }

    override fun onNegative() {
        setResult(Activity.RESULT_CANCELED)
        popBackStack()
    }

    class Interception : CmInterceptionHelper() {

        /**
         * Both managers must report available; if either is false, the page is not intercepted.
         */
        override fun shouldIntercept(context: Context?) =
            UpgradeManager.available && CustomModeManager.available

        override val direction: NavDirections get() = MainNavigationDirections.actionGlobalToCmCustomModes()
    }
}
