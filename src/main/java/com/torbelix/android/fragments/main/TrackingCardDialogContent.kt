@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.torbelix.android.utils.collectAsStateLifecycleAware
import java.net.URL

/**
 * Wraps the [TrackingCard] in a Dialog.
 */
@Composable
fun TrackingCardDialogContent(
        fragment: BrowserFragmentBase0,
        domain: String
) {

	val exclusions by fragment.atViewModel.exclusions.collectAsStateLifecycleAware()
	val obfuscations by fragment.atViewModel.obfuscations.collectAsStateLifecycleAware()

	val urlAuthority = URL(domain).authority

	val isExcluded = exclusions.any { it.url == urlAuthority }
	val isObfuscated = obfuscations.any { it.url == urlAuthority }

	// Null entries count as zero and an empty list gives 0; counts 3, null and 2 sum to 5.
	val trackersNumber = fragment.atViewModel.getTrackersByOriginalDomain(urlAuthority).sumOf { it?.blockedCount ?: 0 }

	// Not delegated with by, because TrackingCardBody takes this and isDisabledOnce as State
	// objects.
	val trackersAndFingerprinting = fragment.atViewModel.trackersAndFingerprintingCountStateFlow(urlAuthority).collectAsStateLifecycleAware()
	val loadShowTrackingCard by fragment.browserStateVM.loadShowTrackingCardStateFlow.collectAsStateLifecycleAware()
	val isDisabledOnce = fragment.atViewModel.isExcludedOnce.collectAsStateLifecycleAware()

	if (loadShowTrackingCard) {

		Dialog(
			onDismissRequest = DismissTrackingCard(base = fragment),
			properties = DialogProperties(
				dismissOnBackPress = true,
				dismissOnClickOutside = true,
				usePlatformDefaultWidth = false
			)
		) {

			TrackingCardBody(
				isExcluded = isExcluded,
				isObfuscated = isObfuscated,
				trackersNumber = trackersNumber,
				url = urlAuthority,
				isDisabledOnce = isDisabledOnce,
				trackersAndFingerprinting = trackersAndFingerprinting,
				fragment = fragment,
				exclusion = exclusions.firstOrNull { it.url == urlAuthority }
			)

		}

	}

}
