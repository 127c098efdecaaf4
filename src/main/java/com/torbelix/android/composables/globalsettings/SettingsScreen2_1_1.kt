package com.torbelix.android.composables.globalsettings

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.avast.android.core.account.BrowserAccount
import com.torbelix.android.composables.commons.widgets.ActionWidget
import com.torbelix.android.feature.PrivacyStatisticsFeature
import com.torbelix.android.feature.SearchEngineFeature
import com.torbelix.android.feature.SearchSuggestionsManager
import com.torbelix.android.feature.SettingsManager
import com.torbelix.android.feature.autofill.PasswordManager
import com.torbelix.android.fragments.main.settings.MyAccountViewModel
import com.torbelix.android.fragments.main.settings.SettingsViewModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/**
 * Adds the settings entries to the lazy list; optional entries only appear when their feature is available.
 */
@OptIn(ExperimentalMaterialApi::class)
internal fun LazyListScope.SettingsScreen(
	settingsVM: SettingsViewModel,
	account: BrowserAccount?,
	headerTitle: String,
	headerDescription: String,
	onMyAccount: () -> Unit,
	bottomState: ModalBottomSheetState,
	onManageSubs: () -> Unit,
	myAccountViewModel: MyAccountViewModel,
	displayIcons: Boolean,
	onBrowserVpn: () -> Unit,
	browserVpnOn: State<Boolean>,
	onAdBlock: () -> Unit,
	adBlockProfile: State<Int>,
	showHostAdBlock: State<Boolean>,
	onHostAdsSwitch: (Boolean) -> Unit,
	hostAdBlockedOn: State<Boolean>,
	currentHost: State<String>,
	hostBlockedAdsCount: State<Int>,
	onSecurityScanner: () -> Unit,
	webShieldOn: State<Boolean>,
	onDwVpn: () -> Unit,
	dwVpnOn: State<Boolean>,
	onBrowserLock: () -> Unit,
	onMediaVault: () -> Unit,
	onAdvancedSettings: () -> Unit,
	onPrivacyStatistics: () -> Unit,
	onSearchEngine: () -> Unit,
	seId: State<Long>,
	onPasswordManager: () -> Unit,
	onSetDefaultBrowser: () -> Unit,
	isDefaultBrowser: State<Boolean>,
	context: Context,
	searchSuggestions: State<Boolean>,
	activity: Activity,
	onWidgets: () -> Unit,
	openBrowser: (String) -> Unit,
	onFeedback: () -> Unit,
	onAbout: () -> Unit,
	showResetDialog: MutableState<Boolean>,
	resetAction: () -> Unit,
	onDevelopersOption: () -> Unit
) {
	// Items appear in the order they are added here. Each header must come before the entries of
	// its section.
	item { SettingsTopSpacer() }
	item {
		AccountHeader(
			account = account,
			settingsVM = settingsVM,
			headerTitle = headerTitle,
			headerDescription = headerDescription,
			onMyAccount = onMyAccount,
			bottomState = bottomState,
			onManageSubs = onManageSubs,
			myAccountViewModel = myAccountViewModel
		)
	}
	item { SecuritySectionHeader() }
	// Feature checks run while the list is built. An unavailable feature adds no item at all
	// rather than a hidden one.
	if (settingsVM.isBrowserVpnAvailable) {
		item { BrowserVpnItem(settingsVM = settingsVM, displayIcons = displayIcons, onBrowserVpn = onBrowserVpn, browserVpnOn = browserVpnOn) }
	}
	// The host entry is only added together with the ad block entry. It takes its own visibility
	// state, so it may still show nothing.
	if (settingsVM.isAdBlockAvailable) {
		item { AdBlockItem(displayIcons = displayIcons, onAdBlock = onAdBlock, adBlockProfile = adBlockProfile) }
		item { HostAdBlockItem(showHostAdBlock = showHostAdBlock, displayIcons = displayIcons, onHostAdsSwitch = onHostAdsSwitch, hostAdBlockedOn = hostAdBlockedOn, currentHost = currentHost, hostBlockedAdsCount = hostBlockedAdsCount) }
	}
	if (settingsVM.isSecurityScanAvailable) {
		item { SecurityScannerItem(displayIcons = displayIcons, onSecurityScanner = onSecurityScanner) }
	}
	if (settingsVM.isWebShieldAvailable) {
		item { WebShieldItem(displayIcons = displayIcons, webShieldOn = webShieldOn, settingsVM = settingsVM) }
	}
	if (settingsVM.isDwVpnAvailable) {
		item { DwVpnItem(settingsVM = settingsVM, displayIcons = displayIcons, onDwVpn = onDwVpn, dwVpnOn = dwVpnOn) }
	}
	// Browser lock, advanced settings, default browser, display icons and language have no
	// availability check and are always listed.
	item { BrowserLockItem(displayIcons = displayIcons, onBrowserLock = onBrowserLock) }
	if (settingsVM.isMediaVaultAvailable) {
		item {
			// A null icon leaves the entry without an icon when icons are turned off. The chevron
			// is kept either way.
			ActionWidget(
				title = stringResource(R.string.media_vault),
				iconRes = if (displayIcons) R.drawable.ic_media_vault else null,
				iconTint = ASBTheme.colors.onBackground,
				endIconRes = R.drawable.ic_mode_settings_chevron_right,
				endIconTint = ASBTheme.colors.onBackgroundSecondary,
				tag = "security_media_vault",
				onClick = onMediaVault
			)
		}
	}
	item { AdvancedSettingsItem(displayIcons = displayIcons, onAdvancedSettings = onAdvancedSettings) }
	item { GeneralSectionHeader() }
	// This section is gated by the features' own availability flags instead of the view model.
	if (PrivacyStatisticsFeature.available) {
		item { PrivacyStatisticsItem(displayIcons = displayIcons, onPrivacyStatistics = onPrivacyStatistics) }
	}
	if (SearchEngineFeature.available) {
		item { SearchEngineItem(displayIcons = displayIcons, onSearchEngine = onSearchEngine, settingsVM = settingsVM, seId = seId) }
	}
	if (PasswordManager.available) {
		item { PasswordManagerItem(displayIcons = displayIcons, onPasswordManager = onPasswordManager) }
	}
	item { DefaultBrowserItem(displayIcons = displayIcons, onSetDefaultBrowser = onSetDefaultBrowser, isDefaultBrowser = isDefaultBrowser) }
	item { DisplayIconsItem(displayIcons = displayIcons, settingsVM = settingsVM) }
	if (SettingsManager.notifications.available) {
		item { NotificationsItem(settingsVM = settingsVM, context = context) }
	}
	if (SearchSuggestionsManager.available) {
		item { SearchSuggestionsItem(displayIcons = displayIcons, searchSuggestions = searchSuggestions, settingsVM = settingsVM) }
	}
	item { LanguageItem(displayIcons = displayIcons, settingsVM = settingsVM, context = context, activity = activity) }
	if (settingsVM.isAppWidgetAvailable) {
		item { WidgetsItem(displayIcons = displayIcons, onWidgets = onWidgets) }
	}
	item { AboutSectionHeader() }
	item { HelpItem(displayIcons = displayIcons, openBrowser = openBrowser, context = context) }
	item { FeedbackItem(displayIcons = displayIcons, context = context, onFeedback = onFeedback, openBrowser = openBrowser) }
	item { AboutItem(displayIcons = displayIcons, onAbout = onAbout) }
	// Reset and its dialog share one availability check.
	if (SettingsManager.reset.available) {
		item { ResetItem(displayIcons = displayIcons, showResetDialog = showResetDialog) }
		// The flag is read while the list is built, so the dialog item is added only while it is
		// true and goes away when it turns false. It always sits right after the reset entry, and
		// it can never appear when reset is unavailable, even if the flag is set.
		if (showResetDialog.value) {
			item { ResetDialogItem(showResetDialog = showResetDialog, resetAction = resetAction) }
		}
	}
}
