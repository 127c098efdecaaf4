/*
 * Renders the settings screen inside ASBTheme and routes each action on it back to the owning
 * SettingsFragment. Invoking an instance builds SettingsScreen from the fragment's activity, view
 * and settingsViewModel. It also passes one lambda per action that forwards to the matching
 * fragment method.
 */
package com.torbelix.android.fragments.main.settings

import androidx.compose.runtime.Composable
import com.torbelix.android.composables.globalsettings.SettingsScreen
import com.torbelix.android.ui.theme.ASBTheme

internal class CreateViewContent(private val fragment: SettingsFragment) {

	@Composable
	operator fun invoke() {
		ASBTheme {
			// requireActivity and requireView throw IllegalStateException when the fragment is
			// detached or has no view, so this must only run while its view exists.
			// onHostAdsSwitch and openBrowser forward their argument unchanged.
			SettingsScreen(
				activity = fragment.requireActivity(),
				settingsVM = fragment.settingsViewModel,
				view = fragment.requireView(),
				onMyAccount = { fragment.navigateToMyAccount() },
				onBrowserVpn = { fragment.navigateToBrowserVpn() },
				onAdBlock = { fragment.navigateToAdBlock() },
				onHostAdsSwitch = { fragment.onHostAdsSwitch(it) },
				onSecurityScanner = { fragment.navigateToSecurityScanner() },
				onDwVpn = { fragment.navigateToDwVpn() },
				onBrowserLock = { fragment.navigateToBrowserLock() },
				onMediaVault = { fragment.navigateToMediaVault() },
				onAdvancedSettings = { fragment.navigateToAdvancedSettings() },
				onSearchEngine = { fragment.navigateToSearchEngine() },
				onPrivacyStatistics = { fragment.navigateToPrivacyStatistics() },
				onPasswordManager = { fragment.navigateToPasswordManager() },
				onSetDefaultBrowser = { fragment.onSetDefaultBrowser() },
				onWidgets = { fragment.navigateToWidgets() },
				onFeedback = { fragment.onFeedback() },
				onAbout = { fragment.navigateToAbout() },
				onDevelopersOption = { fragment.navigateToDevelopersOption() },
				resetAction = { fragment.resetAction() },
				onManageSubs = { fragment.navigateToManageSubs() },
				openBrowser = { fragment.openBrowser(it) }
			)
		}
	}
}
