/*
 * Shows a one-time notice about the modes rework and records how the user answers it. Interception
 * decides whether the notice appears. It stays hidden when KEY_HANDLED is already true in the
 * global props, when a custom mode choice was displayed, or when any custom-mode tabs or history
 * exist. Either button stores KEY_HANDLED = true before leaving, and that stops Interception from
 * showing the screen again. The positive button also replaces this screen with settings for the
 * last active zone.
 */
package com.torbelix.android.fragments.main.cm

import android.content.Context
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.components.cm.CmInterceptionHelper
import com.torbelix.android.components.cm.data.CmPageData
import com.torbelix.android.core.MainNavigationDirections
import com.torbelix.android.repo.utils.retrieveGlobalPropsRepository
import com.torbelix.android.repo.utils.retrieveZoneRepository
import com.torbelix.android.ui.R

class CmModesReworkNoticeFragment : CmModesReworkShared() {
    override val screen: TrackedScreen = TrackedScreen.CmModesReworkNotice
    /**
     * As a getter this is rebuilt on every access. The two trailing false flags are passed
     * positionally, so their meaning follows the CmPageData constructor order.
     */
    override val pageData: CmPageData
        get() = CmPageData(
            R.drawable.cm_modes_rework_notification,
            R.string.context_modes_rework_notice_title,
            R.string.context_modes_rework_notice_body,
            R.string.context_modes_rework_notice_positive_action,
            R.string.not_now,
            R.string.context_disabled_custom_mode_header,
            false,
            false
        )
    override val positiveElementName: String = "btn-go-to-settings"
    override val negativeElementName: String = "btn-not-now"
    override val currentDestinationId: Int = R.id.nav_cm_modes_rework_notice

    override fun onNegative() {
        super.onPositive()
        // Result 0 marks a dismissal and onPositive sends 1, which lets the caller tell the two
        // outcomes apart.
        setResult(0)
        retrieveGlobalPropsRepository().set(KEY_HANDLED, true)
        popBackStack()
    }

    override fun onPositive() {
        super.onPositive()
        setResult(1)
        retrieveGlobalPropsRepository().set(KEY_HANDLED, true)
        // Popping up to this destination inclusively removes the notice from the back stack, so
        // pressing back from settings does not return here.
        val options = NavOptions.Builder()
            .setPopUpTo(currentDestinationId, true)
            .build()
        navigate(
            CmModesReworkNoticeFragmentDirections.actionGlobalToSettings(
                zoneViewModel.getZoneModel(cmPageVm.lastActiveZone!!), null, 0
            ),
            options
        )
    }

    class Interception : CmInterceptionHelper() {

        override val direction: NavDirections
            get() = MainNavigationDirections.actionGlobalToCmModesReworkNotice()

        override fun shouldIntercept(context: Context?): Boolean {
            if (context == null) return false
            val handled = globalPropsRepository.getBool(KEY_HANDLED, false)
            // A missing value reads as false, so the notice can appear until one of the buttons
            // stores true.
            if (handled == true) return false

            val tabs = retrieveZoneRepository().getCustomModesTabsNumber()
            val history = retrieveZoneRepository().getCustomModesHistoryNumber()
            val customModeSet =
                prefPropsRepository.getBool("Cm.CustomModeChoiceCmDisplayed", false)
            // For example, with no choice shown, zero tabs and zero history the result is true,
            // while a single saved tab makes it false.
            return customModeSet != true && tabs == 0 && history == 0
        }
    }

    companion object {
        const val KEY_HANDLED = "CmModesReworkNotice.HandleUserInteraction"
    }
}
