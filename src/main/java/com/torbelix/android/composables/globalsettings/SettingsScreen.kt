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

/**
 * Settings root: a modal bottom sheet for sign-out wraps a collapsing app bar screen that hosts
 * the settings list.
 */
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
  val browserVpnOn by settingsVM.browserVpnStateFlow.collectAsStateLifecycleAware()
  val adBlockProfile by settingsVM.adBlockProfileStateFlow.collectAsStateLifecycleAware()
  val showHostAdBlock by settingsVM.showHostAdBlockStateFlow.collectAsStateLifecycleAware()
  val currentHost by settingsVM.currentHostStateFlow.collectAsStateLifecycleAware()
  val hostBlockedAdsCount by settingsVM.hostBlockedAdsCountStateFlow.collectAsStateLifecycleAware()
  val hostAdBlockedOn by settingsVM.hostAdBlockedOnStateFlow.collectAsStateLifecycleAware()
  // Takes an explicit initial value from the view model instead of the collector's default.
  val searchSuggestions by settingsVM.searchSuggestionsStateFlow.collectAsStateLifecycleAware(settingsVM.searchSuggestionsDefaultValue)
  val webShieldOn by settingsVM.webShieldOnStateFlow.collectAsStateLifecycleAware()
  val isDefaultBrowser by settingsVM.isDefaultBrowserStateFlow.collectAsStateLifecycleAware()
  val context = LocalContext.current
  val dwVpnOn by settingsVM.loadDwVpnOnStateFlow(context).collectAsStateLifecycleAware()
  val seId by settingsVM.seIdStateFlow.collectAsStateLifecycleAware()
  settingsVM.proFlow.collectAsStateLifecycleAware()

  val accountDetails by myAccountViewModel.accountDetailsStateFlow.collectAsStateLifecycleAware()
  myAccountViewModel.hasNewRewardsStateFlow.collectAsStateLifecycleAware()
  val context1 = LocalContext.current

  // Recomputed on every recomposition from the current account pair and the live sync flags. The
  // result destructures into the header's title and description.
  val (displayName, displayDescription) = myAccountViewModel.updateAccountHeader(
    context1,
    accountDetails.first,
    accountDetails.second,
    syncVM.isSyncOn(),
    syncVM.isSyncAvailable(),
    true
  )
  // Starts hidden and is shown only from SettingsScreenContent, which receives it as bottomState.
  val sheetState = rememberModalBottomSheetState(
    initialValue = ModalBottomSheetValue.Hidden
  )
  // hide() suspends, so sheet actions launch here. The scope is cancelled when this composable
  // leaves the composition.
  val coroutineScope = rememberCoroutineScope()

  // Saveable, so the choice survives recreation while the sheet is open. The sync-on sign-out
  // passes it to signOutSync.
  var clearBrowsingData by rememberSaveable { mutableStateOf(false) }
  // Hoisted here and saved across recreation. SettingsScreenContent only reads it and reports
  // changes through onShowResetDialogChange.
  var showResetDialog by rememberSaveable { mutableStateOf(false) }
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
      if (settingsVM.isSyncAvailable()) {
        // The sign-out variant follows the live sync state. Only the sync-on variant offers the
        // clear-browsing-data choice.
        if (settingsVM.isSyncOn()) {
          // In both variants sign-out runs before the hide animation is launched. Choosing sync
          // only dismisses the sheet.
          SignOutSyncOn(
            onSync = {
              coroutineScope.launch { sheetState.hide() }
            },
            onSignOut = {
              myAccountViewModel.signOutSync(clearBrowsingData)
              coroutineScope.launch { sheetState.hide() }
            },
            clearBrowsingData = clearBrowsingData,
            onClearBrowsingData = { clearBrowsingData = it }
          )
        } else {
          SignOutSyncOff(
            onSync = {
              coroutineScope.launch { sheetState.hide() }
            },
            onSignOut = {
              myAccountViewModel.signOut()
              coroutineScope.launch { sheetState.hide() }
            },
          )
        }
      } else {
        // When sync is unavailable the sheet still gets a layout. fillMaxSize gives it a non-zero
        // height rather than no content at all.
        Column(
          modifier = Modifier.fillMaxSize(),
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start
        ) { }
      }
    }

  ) {
    CollapsingAppBarScreen(
      view = view,
      title = stringResource(R.string.bm_settings),
      showBackButton = true,
      backgroundColor = ASBTheme.colors.surface,
      contentColor = ASBTheme.colors.onSurface
    ) {
      // Receives the sheet state so the account header can open the sign-out sheet.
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
        browserVpnOn = browserVpnOn,
        onAdBlock = onAdBlock,
        adBlockProfile = adBlockProfile,
        showHostAdBlock = showHostAdBlock,
        onHostAdsSwitch = onHostAdsSwitch,
        hostAdBlockedOn = hostAdBlockedOn,
        currentHost = currentHost,
        hostBlockedAdsCount = hostBlockedAdsCount,
        onSecurityScanner = onSecurityScanner,
        webShieldOn = webShieldOn,
        onDwVpn = onDwVpn,
        dwVpnOn = dwVpnOn,
        onBrowserLock = onBrowserLock,
        onMediaVault = onMediaVault,
        onAdvancedSettings = onAdvancedSettings,
        onPrivacyStatistics = onPrivacyStatistics,
        onSearchEngine = onSearchEngine,
        seId = seId,
        onPasswordManager = onPasswordManager,
        onSetDefaultBrowser = onSetDefaultBrowser,
        isDefaultBrowser = isDefaultBrowser,
        context = context1,
        searchSuggestions = searchSuggestions,
        activity = activity,
        onWidgets = onWidgets,
        openBrowser = openBrowser,
        onFeedback = onFeedback,
        onAbout = onAbout,
        showResetDialog = showResetDialog,
        onShowResetDialogChange = { showResetDialog = it },
        resetAction = resetAction,
        onDevelopersOption = onDevelopersOption
      )
    }
  }
}
