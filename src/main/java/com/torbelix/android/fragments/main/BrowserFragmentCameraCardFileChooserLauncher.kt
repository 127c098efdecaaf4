/*
 * Receives whether the camera card was displayed and, if it was not, asks the listener to open the
 * file chooser.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

internal class BrowserFragmentCameraCardFileChooserLauncher(private val listener: BrowserFragment.UiClientListener) : (Boolean?) -> Unit {
    override
    fun invoke(displayed: Boolean?) {
        BrowserFragmentCameraCardDisplayedLogMessage(displayed)
        // The chooser opens unless displayed is exactly true; null counts as false.
        if (displayed != true)
            // This is the only effect; a true value makes the whole call do nothing.
            listener.launchFileChooser()
    }
}
