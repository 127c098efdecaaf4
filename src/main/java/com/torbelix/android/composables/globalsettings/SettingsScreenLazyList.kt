/*
 * Builds the settings screen as an ordered run of lazy-list items, split by three header items
 * into security, general and about groups. Every callback and State comes from the caller, so the
 * function holds no state of its own. Optional entries are gated on flags read from the settings
 * view model or on availability flags of feature objects. The order of the item calls is the order
 * on screen. Reset browser is the one entry that can add a second item, a dialog driven by the
 * shared showResetDialog state.
 */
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
	headerDescription: String?,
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
	// The spacer comes first, so the account header is always the second item.
	item { SettingsTopSpacer() }
	item {
		// The account is nullable and is passed through unchanged, along with both view models and
		// the bottom sheet state.
		SettingsAccountHeaderItem(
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
	// securityHeader is passed directly as the item content rather than wrapped in a lambda, so it
	// must already have the item-content function type.
	item(content = securityHeader)
	if (settingsVM.isBrowserVpnAvailable) {
		item { BrowserVpnItem(settingsVM, displayIcons, onBrowserVpn, browserVpnOn)(this) }
	}
	// One flag gates two items: the ad block profile entry and the per-host switch.
	// showHostAdBlock is passed as State and is read inside the item, not here.
	if (settingsVM.isAdBlockAvailable) {
		item { AdBlockItem(displayIcons, onAdBlock, adBlockProfile)(this) }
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
	// Browser lock has no availability check, so it always appears in the security group.
	item { BrowserLockItem(displayIcons = displayIcons, onBrowserLock = onBrowserLock) }
	if (settingsVM.isMediaVaultAvailable) {
		item {
			ActionWidget(
				title = stringResource(R.string.media_vault),
				leftIconResource = if (displayIcons) R.drawable.ic_media_vault else null,
				leftIconTint = ASBTheme.colors.onBackground,
				rightIconResource = R.drawable.ic_mode_settings_chevron_right,
				rightIconResourceTint = ASBTheme.colors.onBackgroundSecondary,
				testTag = "security_media_vault",
				onClick = onMediaVault
			)
		}
	}
	// with(...) { invoke() } calls the value that AdvancedSettingsItem returns from inside the
	// item lambda. Elsewhere the (this) form passes the item scope explicitly instead.
	item { with(AdvancedSettingsItem(displayIcons, onAdvancedSettings)) { invoke() } }
	item(content = generalHeader)
	// From here on, most checks read availability flags on feature objects rather than view-model
	// flags.
	if (PrivacyStatisticsFeature.available) {
		item { with(PrivacyStatisticsItem(displayIcons, onPrivacyStatistics)) { invoke() } }
	}
	if (SearchEngineFeature.available) {
		// seId is handed over as State<Long>, not as a value, so it is read inside the item rather
		// than while the list is built.
		item { with(SearchEngineItem(displayIcons, onSearchEngine, settingsVM, seId)) { invoke() } }
	}
	if (PasswordManager.available) {
		item { with(PasswordManagerItem(displayIcons, onPasswordManager)) { invoke() } }
	}
	item { with(DefaultBrowserItem(displayIcons, onSetDefaultBrowser, isDefaultBrowser)) { invoke() } }
	item { DarkModeSwitchItem(displayIcons, settingsVM)(this) }
	// Notifications and reset are both gated by flags on SettingsManager.
	if (SettingsManager.notifications.available) {
		item { NotificationsSwitchItem(settingsVM, context)(this) }
	}
	if (SearchSuggestionsManager.available) {
		item { SearchSuggestionsSwitchItem(displayIcons, searchSuggestions, settingsVM)(this) }
	}
	// Reset settings is unconditional and is separate from the reset-browser entry below, which
	// depends on SettingsManager.reset.
	item { ResetSettingsItem(displayIcons, settingsVM, context, activity)(this) }
	if (settingsVM.isAppWidgetAvailable) {
		item { WidgetsItem(displayIcons, onWidgets)(this) }
	}
	item(content = aboutHeader)
	item { HelpItem(displayIcons, openBrowser, context)(this) }
	item { FeedbackItem(displayIcons, context, onFeedback, openBrowser)(this) }
	item { AboutItem(displayIcons, onAbout)(this) }
	if (SettingsManager.reset.available) {
		item { ResetBrowserItem(displayIcons, showResetDialog)(this) }
		// showResetDialog.value is read while the list is built, so the dialog item exists only
		// while it is true. If SettingsManager.reset is unavailable, no dialog appears even when
		// the value is true. Both items receive the same MutableState.
		if (showResetDialog.value) {
			item { ResetTentaDialogItem(showResetDialog, resetAction)(this) }
		}
	}
}
