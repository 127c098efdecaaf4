package com.torbelix.android.fragments.main.cm

import android.content.Context
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.components.cm.CmInterceptionHelper
import com.torbelix.android.components.cm.data.CmPageData
import com.torbelix.android.core.MainNavigationDirections
import com.torbelix.android.repo.utils.retrieveZoneRepository
import com.torbelix.android.ui.R

/**
 * Fragment used to propose user to keep custom mode tabs and logs if they created some in legacy custom modes
 */
class CmDisabledCustomModeChoiceFragment : CmModesReworkShared() {

    // Fragment's current destination id
    override val currentDestinationId = R.id.nav_cm_disabled_custom_mode_choice

    // Fragment's associated screen
    override val screen: TrackedScreen = TrackedScreen.CmDisabledCustomModeChoice

    // Content model of the fragment
    override val pageData: CmPageData
        get() = CmPageData(
            R.drawable.cm_modes_rework_notification,
            R.string.context_disabled_custom_mode_title,
            R.string.context_disabled_custom_mode_body,
            R.string.context_disabled_custom_mode_positive_action,
            R.string.context_disabled_custom_mode_negative_action,
            R.string.context_disabled_custom_mode_header,
            closeable = false,
            muteable = false
        )

    // Positive user action tracking element name
    override val positiveElementName = "btn-save-custom-mode-data"

    // Negative user action tracking element name
    override val negativeElementName = "btn-keep-current-location"

    /**
     * Positive user action (keep custom mode tabs and history data)
     */
    override fun onPositive() {
        super.onPositive()
        // Result 1 marks the keep choice, and onNegative sets 0.
        setResult(1)
        // Both save calls run before deleteCustomModes, so tabs and history are copied while the
        // custom modes still exist.
        zoneViewModel.saveCustomModesTabsToSecureMode()
        zoneViewModel.saveCustomModesHistoryToSecureMode()
        zoneViewModel.deleteCustomModes()
        prefpropsViewModel.set(KEY_SAVE_CUSTOM_MODE_DATA, true)
        // Both choices set this flag, so the screen is recorded as shown whichever button was
        // pressed.
        prefpropsViewModel.set(KEY_CUSTOM_MODE_CHOICE_CM_DISPLAYED, true)
        // Popping up to this destination inclusively removes the choice screen from the back
        // stack. Back then cannot reopen it once the data has been saved or deleted.
        val navoptions = NavOptions.Builder()
            .setPopUpTo(currentDestinationId, true, false)
            .build()
        val defaultZone = zoneViewModel.getDefaultZone()
        // When there is no default zone, -1L is passed as the zone id.
        navigate(MainNavigationDirections.actionGlobalToTabs(defaultZone?.id ?: -1L), navoptions)
    }

    /**
     * Negative user action (discard custom mode tabs and history data)
     */
    override fun onNegative() {
        super.onPositive()
        setResult(0)
        zoneViewModel.deleteCustomModes()
        prefpropsViewModel.set(KEY_CUSTOM_MODE_CHOICE_CM_DISPLAYED, true)
        val navoptions = NavOptions.Builder()
            .setPopUpTo(currentDestinationId, true, false)
            .build()
        navigate(
            CmModesReworkNoticeFragmentDirections
                .actionGlobalToSettings(zoneViewModel.getZoneModel(cmPageVm.lastActiveZone!!)),
            navoptions
        )
    }

    /**
     * Class extending [CmInterceptionHelper] used to intercept user action
     */
    class Interception : CmInterceptionHelper() {

        /**
         * Determines if destination is going to be intercepted
         */
        override fun shouldIntercept(context : Context?) : Boolean {
            // A null context never triggers interception.
            context ?: return false
            val customModesTabsNumber = retrieveZoneRepository().getCustomModesTabsNumber()
            val customModesHistoryNumber = retrieveZoneRepository().getCustomModesHistoryNumber()
            // The screen is shown when custom modes still hold any tabs or any history. With both
            // counts at zero it is skipped.
            return (customModesTabsNumber > 0) || (customModesHistoryNumber > 0)
        }

        /**
         * Creates and returns direction used for destination navigation
         */
        override val direction: NavDirections
            get() = MainNavigationDirections.actionGlobalToCmDisabledCustomModeChoice()
    }

    /**
     * These strings are the stored preference keys, so renaming them would orphan values already
     * saved.
     */
    companion object {
        const val KEY_SAVE_CUSTOM_MODE_DATA = "Cm.SaveCustomModeData"
        const val KEY_CUSTOM_MODE_CHOICE_CM_DISPLAYED = "Cm.CustomModeChoiceCmDisplayed"
    }

}
