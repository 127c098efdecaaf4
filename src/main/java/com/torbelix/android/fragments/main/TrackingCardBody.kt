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

	// isDisabledOnce is passed to callback 3 as State, not its value, so the callback can read it
	// when invoked. exclusion is null when the domain has no matching entry.
	TrackingCard(
		isDisabled = isExcluded,
		isProtected = isObfuscated,
		isDisabledOnce = isDisabledOnce.value,
		analyticsBlockedCount = trackersNumber,
		domain = url,
		blockedCount = trackersAndFingerprinting.value,
		onAnalyticsBlocked                     = TrackingCardCallback1(fragment),
		onFingerprintingBlocked                = TrackingCardCallback2(fragment),
		onProtectionEnable                     = TrackingCardCallback3(fragment, exclusion, isDisabledOnce),
		onTrackingEnable                       = TrackingCardCallback4(fragment),
		onEnableProtectionSwitch               = TrackingCardCallback5(fragment, url, isObfuscated),
		onEnableProtectionArrowIconClick       = TrackingCardCallback6(fragment, url),
		onAutoprivacySettingsArrowIconClick    = TrackingCardCallback7(url, fragment)
	)

}
