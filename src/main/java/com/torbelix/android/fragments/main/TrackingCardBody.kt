@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.torbelix.android.antitrack.data.entity.ExclusionEntity
import com.torbelix.android.composables.antitrack.TrackingCard

/**
 * Show [TrackingCard] with its listeners.
 */
@Composable
fun TrackingCardBody(
	isExcluded: Boolean,
	isObfuscated: Boolean,
	trackersNumber: Int,
	url: String,
	isDisabledOnce: State<Boolean>,
	trackersAndFingerprinting: State<Long>,
	fragment: BrowserFragmentBase0,
	exclusion: ExclusionEntity?
) {

	// isDisabledOnce is passed to EnableTrackerAction as State, not its value, so the action can read it
	// when invoked. exclusion is null when the domain has no matching entry.
	TrackingCard(
		trackingDisabled = isExcluded,
		trackingObfuscated = isObfuscated,
		trackingDisabledOnce = isDisabledOnce.value,
		trackersNumber = trackersNumber,
		urlName = url,
		trackersBlocked = trackersAndFingerprinting.value,
		onSettingsIconClick                    = OpenAtSettings(fragment),
		onStatsIconClick                       = OpenAtStats(fragment),
		enableAntiTrack                        = EnableTrackerAction(fragment, exclusion, isDisabledOnce),
		onOnceClick                            = DisableOnceAction(fragment),
		onAlwaysClick                          = DisableAlwaysAction(fragment, url, isObfuscated),
		onButtonClick                          = FixItAction(fragment, url),
		navigateToSiteTrackers                 = OpenSiteTrackers(url, fragment)
	)

}
