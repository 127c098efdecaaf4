/*
 * Renders the global settings screen: it turns the settings view model's flows into Compose State
 * objects, builds the account header text, and shows the settings list inside a collapsing app bar
 * screen wrapped in a modal bottom sheet for sign-out confirmation. Every navigation callback goes
 * through unchanged to SettingsScreenContent. One sheet state is shared between the sheet's
 * content and the settings list, and hiding the sheet runs in a coroutine scope remembered here.
 * Two flags kept across recreation, the clear-data checkbox and the reset dialog, are also held
 * here and passed down.
 */
package com.torbelix.android.composables.globalsettings

import android.app.Activity
import android.view.View
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Alignment
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torbelix.android.composables.commons.CollapsingAppBarScreen
import com.torbelix.android.composables.myaccount.SignOutSyncOff
import com.torbelix.android.composables.myaccount.SignOutSyncOn
import com.torbelix.android.feature.SettingsManager
import com.torbelix.android.fragments.main.settings.MyAccountViewModel
import com.torbelix.android.fragments.main.settings.SettingsViewModel
import com.torbelix.android.repo.main.SyncViewModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.collectAsStateLifecycleAware
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
@Composable
fun SettingsScreen(
  activity: Activity,
  view: View,
  settingsVM: SettingsViewModel = viewModel(),
  myAccountViewModel: MyAccountViewModel = viewModel(),
  syncVM: SyncViewModel = viewModel(),
  onMyAccount: () -> Unit,
  onBrowserVpn: () -> Unit,
  onAdBlock: () -> Unit,
  onHostAdsSwitch: (Boolean) -> Unit,
  onSecurityScanner: () -> Unit,
  onDwVpn: () -> Unit,
  onBrowserLock: () -> Unit,
  onMediaVault: () -> Unit,
  onAdvancedSettings: () -> Unit,
  onPrivacyStatistics: () -> Unit,
  onSearchEngine: () -> Unit,
  onPasswordManager: () -> Unit,
  onSetDefaultBrowser: () -> Unit,
  onWidgets: () -> Unit,
  onFeedback: () -> Unit,
  onAbout: () -> Unit,
  onDevelopersOption: () -> Unit,
  resetAction: () -> Unit,
  onManageSubs: () -> Unit,
  openBrowser: (String) -> Unit
) {
  // These collections stay State objects rather than plain values when handed to
  // SettingsScreenContent, so the reads, and the recomposition they cause, happen inside that
  // content.
  val browserVpnOn = settingsVM.browserVpnStateFlow.collectAsStateLifecycleAware()
  val adBlockProfile = settingsVM.adBlockProfileStateFlow.collectAsStateLifecycleAware()
  val showHostAdBlock = settingsVM.showHostAdBlockStateFlow.collectAsStateLifecycleAware()
  val currentHost = settingsVM.currentHostStateFlow.collectAsStateLifecycleAware()
  val hostBlockedAdsCount = settingsVM.hostBlockedAdsCountStateFlow.collectAsStateLifecycleAware()
  val hostAdBlockedOn = settingsVM.hostAdBlockedOnStateFlow.collectAsStateLifecycleAware()
  // Only this collection passes an explicit initial value, taken from
  // settingsVM.searchSuggestionsDefaultValue.
  val searchSuggestions = settingsVM.searchSuggestionsStateFlow.collectAsStateLifecycleAware(settingsVM.searchSuggestionsDefaultValue)
  val webShieldOn = settingsVM.webShieldOnStateFlow.collectAsStateLifecycleAware()
  val isDefaultBrowser = settingsVM.isDefaultBrowserStateFlow.collectAsStateLifecycleAware()
  val context = LocalContext.current
  // This flow is built from the Android context, so it has to come after LocalContext is read on
  // the line above.
  val dwVpnOn = settingsVM.loadDwVpnOnStateFlow(context).collectAsStateLifecycleAware()
  val seId = settingsVM.seIdStateFlow.collectAsStateLifecycleAware()
  settingsVM.proFlow.collectAsStateLifecycleAware()

  val accountDetails by myAccountViewModel.accountDetailsStateFlow.collectAsStateLifecycleAware()
  myAccountViewModel.hasNewRewardsStateFlow.collectAsStateLifecycleAware()

  // The pair is destructured into header title and description. It is computed again on every
  // recomposition from the latest account details and syncVM's sync flags.
  val (displayName, displayDescription) = myAccountViewModel.updateAccountHeader(
    context,
    accountDetails.first,
    accountDetails.second,
    syncVM.isSyncOn,
    syncVM.isSyncAvailable,
    true
  )
  // The sheet starts hidden. The same state object goes to SettingsScreenContent as bottomState,
  // so the list and the sheet work on one sheet.
  val sheetState = rememberModalBottomSheetState(
    initialValue = ModalBottomSheetValue.Hidden
  )
  // Hiding the sheet is a suspend call, so the click handlers in the sheet launch it in this
  // scope, which belongs to the composition.
  val coroutineScope = rememberCoroutineScope()

  // This holds the checkbox in SignOutSyncOn. rememberSaveable keeps it across configuration
  // changes, and the same MutableState goes to ClearDataAndSignOutAction, so confirming reads the
  // current checkbox value.
  val clearBrowsingData = rememberSaveable { mutableStateOf(false) }
  // This is passed down as a MutableState, so the settings content both reads and sets whether the
  // reset dialog shows, and the value survives recreation.
  val showResetDialog = rememberSaveable { mutableStateOf(false) }
  val displayIcons = SettingsManager.icons.available

  ModalBottomSheetLayout(
    sheetState = sheetState,
    sheetShape = RoundedCornerShape(
      topStart = dimensionResource(id = R.dimen.my_account_sheet_corner_radius),
      topEnd = dimensionResource(id = R.dimen.my_account_sheet_corner_radius),
      bottomEnd = 0.dp,
      bottomStart = 0.dp
    ),
    sheetBackgroundColor = ASBTheme.colors.background,
    sheetContent = {
      if (settingsVM.isSyncAvailable) {
        // The sheet branches on settingsVM's sync flags, while the header above uses syncVM's.
        // With sync on, the user picks whether to also clear browsing data. With sync off, a plain
        // sign-out is offered.
        if (settingsVM.isSyncOn) {
          // Cancel only hides the sheet. Confirm is built from the account view model, the scope,
          // the checkbox state and the sheet state.
          SignOutSyncOn(
            onClickCancel = {
              coroutineScope.launch { sheetState.hide() }
            },
            onClickConfirm = ClearDataAndSignOutAction(myAccountViewModel, coroutineScope, clearBrowsingData, sheetState),
            clearAllData = clearBrowsingData.value,
            onCheckedChange = { clearBrowsingData.value = it }
          )
        } else {
          // There is no checkbox here, so the confirm action gets no clear-data state.
          SignOutSyncOff(
            onClickCancel = {
              coroutineScope.launch { sheetState.hide() }
            },
            onClickConfirm = SignOutAndHideAction(myAccountViewModel, coroutineScope, sheetState),
          )
        }
      } else {
        // When sync is unavailable the sheet gets an empty full-size column, so it has nothing to
        // show.
        Column(
          modifier = Modifier.fillMaxSize(),
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start
        ) { }
      }
    }

  ) {
    // The settings list is the body of the collapsing app bar, and that whole screen is the
    // content behind the bottom sheet.
    CollapsingAppBarScreen(
      view = view,
      appBarText = stringResource(R.string.bm_settings),
      appBarWithIcon = true,
      backgroundColor = ASBTheme.colors.surface,
      headerColor = ASBTheme.colors.onSurface
    ) {
      // Besides the callbacks and State objects, the list gets the activity, the context, both
      // view models and the account from accountDetails.first, which it needs for its own items.
      SettingsScreenContent(
        settingsVM = settingsVM,
        account = accountDetails.first,
        headerTitle = displayName,
        headerDescription = displayDescription,
        onMyAccount = onMyAccount,
        bottomState = sheetState,
        onManageSubs = onManageSubs,
        myAccountViewModel = myAccountViewModel,
        displayIcons = displayIcons,
        onBrowserVpn = onBrowserVpn,
        browserVpnOnState = browserVpnOn,
        onAdBlock = onAdBlock,
        adBlockProfileState = adBlockProfile,
        showHostAdBlockState = showHostAdBlock,
        onHostAdsSwitch = onHostAdsSwitch,
        hostAdBlockedOnState = hostAdBlockedOn,
        currentHostState = currentHost,
        hostBlockedAdsCountState = hostBlockedAdsCount,
        onSecurityScanner = onSecurityScanner,
        webShieldOnState = webShieldOn,
        onDwVpn = onDwVpn,
        dwVpnOnState = dwVpnOn,
        onBrowserLock = onBrowserLock,
        onMediaVault = onMediaVault,
        onAdvancedSettings = onAdvancedSettings,
        onPrivacyStatistics = onPrivacyStatistics,
        onSearchEngine = onSearchEngine,
        seIdState = seId,
        onPasswordManager = onPasswordManager,
        onSetDefaultBrowser = onSetDefaultBrowser,
        isDefaultBrowserState = isDefaultBrowser,
        context = context,
        searchSuggestionsState = searchSuggestions,
        activity = activity,
        onWidgets = onWidgets,
        openBrowser = openBrowser,
        onFeedback = onFeedback,
        onAbout = onAbout,
        showResetDialogState = showResetDialog,
        resetAction = resetAction,
        onDevelopersOption = onDevelopersOption
      )
    }
  }
}
