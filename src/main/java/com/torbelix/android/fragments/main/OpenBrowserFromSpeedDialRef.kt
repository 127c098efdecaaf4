/*
 * Wraps a HomeFragment as a (SpeedDial) -> Unit callback; each invocation hands the given
 * speed-dial entry unchanged to openBrowserFromSpeedDial, with no checks of its own.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.fragments.main

internal class OpenBrowserFromSpeedDialRef(private val fragment: HomeFragment) : (com.torbelix.android.speeddial.main.data.model.SpeedDial) -> Unit {
    override fun invoke(speedDial: com.torbelix.android.speeddial.main.data.model.SpeedDial) {
        fragment.openBrowserFromSpeedDial(speedDial)
    }
}
