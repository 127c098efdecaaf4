/*
 * Reads the selected preset from the fragment's mode-aware view model and wraps the tracking card
 * dialog in the app theme, so the card's colours follow both the system setting and the preset.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.collectAsStateLifecycleAware

/**
 * Wraps the [TrackingCardDialogContent] in [ASBTheme], dark when the system
 * theme is dark or when preset 2 is selected.
 */
@Composable
fun TrackingCardThemeContent(fragment: BrowserFragmentBase0, domain: String) {

	val selectedPreset by fragment.modeAwareViewModel.selectedPresetFlow.collectAsStateLifecycleAware()

	// The two conditions are joined with or, so on a dark system the preset has no effect; on a
	// light one only preset 2 switches to dark.
	ASBTheme(darkTheme = isSystemInDarkTheme() || selectedPreset == 2) {
		TrackingCardDialogContent(fragment = fragment, domain = domain)
	}

}
