/*
 * Log message supplier comparing the requested setup with the saved state view model's current
 * setup. It ends with the content fragment's tag, or the text null when none is set.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

class SwitchedToLog(
    private val setup: MainFragment.MainSetup,
    private val mainFragment: MainFragment
):  () -> String? {
    override fun invoke() = "Switched to $setup | ${mainFragment.savedStateVM.currentSetup} " + 
                "--> ${if (mainFragment.contentFragment == null) "null" else 
                    mainFragment.contentFragment!!.tag}"
}
