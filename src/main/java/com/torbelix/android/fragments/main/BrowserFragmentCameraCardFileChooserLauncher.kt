@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

internal class BrowserFragmentCameraCardFileChooserLauncher(private val listener: BrowserFragment.UiClientListener) : (Boolean?) -> Unit {
    override
    fun invoke(b: Boolean?) {
        BrowserFragmentCameraCardDisplayedLogMessage(b)
        // The chooser opens unless b is exactly true; null counts as false.
        if (b != true)
            listener.launchFileChooser()
    }
}
