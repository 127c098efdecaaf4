/*
 * Builds the settings screen as one vertically scrolling lazy list on the theme background, tagged
 * "main_block" for UI tests, and leaves the building of every row to SettingsScreen. Data flows
 * one way: callers pass callbacks for navigation and toggles, plus State holders for the list to
 * read. showResetDialogState is the only MutableState parameter, so it is the one value the list
 * itself can write back.
 */
package com.torbelix.android.composables.globalsettings

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.avast.android.core.account.BrowserAccount
import com.torbelix.android.fragments.main.settings.MyAccountViewModel
import com.torbelix.android.fragments.main.settings.SettingsViewModel
import com.torbelix.android.ui.theme.ASBTheme

/**
 * All 41 arguments are forwarded positionally in declaration order. Adding, removing or reordering
 * a parameter here must be matched exactly in SettingsScreen's parameter list. Otherwise
 * neighbouring parameters of the same type, such as the many () -> Unit callbacks or
 * State<Boolean> holders, could be swapped without any compile error. SettingsScreen is called
 * inside the LazyColumn content lambda, so it runs in that list's scope. The expression body
 * returns whatever LazyColumn returns.
 */
@Composable
internal fun SettingsScreenContent(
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
    browserVpnOnState: State<Boolean>,
    onAdBlock: () -> Unit,
    adBlockProfileState: State<Int>,
    showHostAdBlockState: State<Boolean>,
    onHostAdsSwitch: (Boolean) -> Unit,
    hostAdBlockedOnState: State<Boolean>,
    currentHostState: State<String>,
    hostBlockedAdsCountState: State<Int>,
    onSecurityScanner: () -> Unit,
    webShieldOnState: State<Boolean>,
    onDwVpn: () -> Unit,
    dwVpnOnState: State<Boolean>,
    onBrowserLock: () -> Unit,
    onMediaVault: () -> Unit,
    onAdvancedSettings: () -> Unit,
    onPrivacyStatistics: () -> Unit,
    onSearchEngine: () -> Unit,
    seIdState: State<Long>,
    onPasswordManager: () -> Unit,
    onSetDefaultBrowser: () -> Unit,
    isDefaultBrowserState: State<Boolean>,
    context: Context,
    searchSuggestionsState: State<Boolean>,
    activity: Activity,
    onWidgets: () -> Unit,
    openBrowser: (String) -> Unit,
    onFeedback: () -> Unit,
    onAbout: () -> Unit,
    showResetDialogState: MutableState<Boolean>,
    resetAction: () -> Unit,
    onDevelopersOption: () -> Unit
) = LazyColumn(
    modifier = Modifier
        .background(ASBTheme.colors.background)
        .testTag("main_block"),
    content = { SettingsScreen(
        settingsVM,
        account,
        headerTitle,
        headerDescription,
        onMyAccount,
        bottomState,
        onManageSubs,
        myAccountViewModel,
        displayIcons,
        onBrowserVpn,
        browserVpnOnState,
        onAdBlock,
        adBlockProfileState,
        showHostAdBlockState,
        onHostAdsSwitch,
        hostAdBlockedOnState,
        currentHostState,
        hostBlockedAdsCountState,
        onSecurityScanner,
        webShieldOnState,
        onDwVpn,
        dwVpnOnState,
        onBrowserLock,
        onMediaVault,
        onAdvancedSettings,
        onPrivacyStatistics,
        onSearchEngine,
        seIdState,
        onPasswordManager,
        onSetDefaultBrowser,
        isDefaultBrowserState,
        context,
        searchSuggestionsState,
        activity,
        onWidgets,
        openBrowser,
        onFeedback,
        onAbout,
        showResetDialogState,
        resetAction,
        onDevelopersOption
    ) }
)
