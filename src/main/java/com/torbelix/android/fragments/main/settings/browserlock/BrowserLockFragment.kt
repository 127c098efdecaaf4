/*
 * Shows the browser lock settings as a Compose screen inside the view built by the base fragment's
 * createView, and turns the screen's three callbacks into navigation actions. The passcode change
 * and set callbacks share one pin action and differ only in the PinTarget name they pass.
 */
package com.torbelix.android.fragments.main.settings.browserlock

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.platform.ComposeView

import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.globalsettings.browserlock.BrowserLockScreen
import com.torbelix.android.core.R
import com.torbelix.android.pincode.util.PinTarget
import com.torbelix.android.ui.theme.ASBTheme

import com.torbelix.android.fragments.main.AMainFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * Global Browserlock Settings fragment
 *
 */
@AndroidEntryPoint(AMainFragment::class)
@ExperimentalMaterialApi
class BrowserLockFragment : Hilt_BrowserLockFragment() {

    override val screen = TrackedScreen.BrowserLock
    /**
     * The layout needs a ComposeView with id compose_view_browserlock; without it the lookup in
     * createView gives null and setContent throws.
     */
    override val layoutResource = R.layout.fr_browserlock
    override val currentDestinationId = R.id.nav_browserlock

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = super.createView(inflater, container)

        // browser lock screen
        view.findViewById<ComposeView>(R.id.compose_view_browserlock).setContent {
            ASBTheme {
                // requireView runs inside the composition lambda, not during createView itself.
                BrowserLockScreen(
                    view = this.requireView(),
                    navigateToLockOptions = { navigateToLockOptions() },
                    navigateToChangePasscode = { navigateToChangePasscode() },
                    navigateToSetPasscode = { navigateToSetPasscode() }
                )
            }
        }

        return view
    }

    // navigation to change passcode screen
    private fun navigateToChangePasscode() {
        // The PinTarget is passed as its name string, so the pin destination receives "CHANGE"
        // here, with null as the second argument.
        navigate(BrowserLockFragmentDirections
                .actionGlobalToPin(PinTarget.CHANGE.name, null))
    }

    // navigation to lock options screen
    private fun navigateToLockOptions() {
        navigate(BrowserLockFragmentDirections.actionBrowserlockToLockoptions())
    }

    // navigation to set passcode screen
    private fun navigateToSetPasscode() {
        // Uses the same action as the passcode change, differing only in the SET target.
        navigate(BrowserLockFragmentDirections
                .actionGlobalToPin(PinTarget.SET.name, null))
    }
}
