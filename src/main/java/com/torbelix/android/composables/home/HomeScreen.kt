/*
 * Builds the home screen as a Scaffold whose bottom bar and main content are both driven by state
 * collected from several view models. It reads address-bar focus and text, the zone id and zone
 * model, and card flags from the view models, turns each into Compose state, and passes that state
 * on to HomeScreenContent with every navigation and click callback. The bottom bar is shown only
 * while the address bar is unfocused. The collected zone id must be non-null, because the zone
 * model is looked up from it during composition.
 */
package com.torbelix.android.composables.home

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.accompanist.pager.ExperimentalPagerApi
import com.torbelix.android.amp.tiles.data.model.AmpTileView
import com.torbelix.android.components.addressbar.AmpTilesViewModel
import com.torbelix.android.components.notifiable.NotifiableViewModel
import com.torbelix.android.foreground.cards.PromoCard
import com.torbelix.android.foreground.cards.StaticCardData
import com.torbelix.android.fragments.main.AccountBadgeMediator
import com.torbelix.android.fragments.main.HomeViewModel
import com.torbelix.android.fragments.main.MainContentFragment
import com.torbelix.android.privacystatistics.PrivacyStatisticsViewModel
import com.torbelix.android.repo.main.ZoneViewModel
import com.torbelix.android.speeddial.main.data.model.SpeedDial
import com.torbelix.android.utils.collectAsStateLifecycleAware
import com.torbelix.android.utils.TentaUtils

/**
 * The view models default to instances from viewModel(), taken from the current view model store
 * owner. This function never invokes any callback itself. onBottomBarTabs goes to the bottom bar,
 * and every other callback goes to HomeScreenContent.
 */
@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@ExperimentalPagerApi
@Composable
fun HomeScreen(
    fragment: MainContentFragment,
    view: View,
    homeVM: HomeViewModel = viewModel(),
    zoneVM : ZoneViewModel = viewModel(),
    notifiableVM: NotifiableViewModel = viewModel(),
    ampTilesVM :AmpTilesViewModel = viewModel(),
    privacyStatsVM : PrivacyStatisticsViewModel = viewModel(),
    onAccountBtn :() -> Unit,
    onUpgradeBtn: () -> Unit,
    onConfigureStats:() -> Unit,
    onSearch: (address: TextView?, actionId: Int, event: KeyEvent?) -> Unit,
    onAddressBarScanQr : () -> Unit,
    onAddressBarMicrophone : () -> Unit,
    clearAddressBarFocus : () -> Unit,
    onBottomBarTabs : () -> Unit,
    navigateToCreateSpeedDialEditor : () -> Unit,
    navigateFromTentaToAvast : () -> Unit,
    onTentaSunsetCardClicked : () -> Unit,
    openSE : () ->Unit,
    onPromoCardLearnMoreClicked : (PromoCard) ->Unit,
    onCardPositiveAction : (StaticCardData) -> Boolean,
    onCardNegativeAction : (StaticCardData) -> Unit,
    openBrowserFromSpeedDial: (SpeedDial) -> Unit,
    editSpeedDial: (SpeedDial) -> Unit,
    onAmpTileClick :(AmpTileView) -> Unit,
    onAutoCompleteSuggestionClick :(url :String) -> Unit,
    setDoodle : (ImageFilterView) -> Unit,
    onNewTabMenu : () -> Unit,
    onBookmarksMenu : () -> Unit,
    onHistoryMenu :() -> Unit,
    onDownloadsMenu : () -> Unit,
    onSettingsMenu : () -> Unit,
    onBrowserTipsMenu : () ->Unit,
    onAntiTrackSettingsClick : () -> Unit,
    onAntiTrackStatsClick : () -> Unit
) {

    // Hide keyboard if homeVM.focusAddressBar is false
    if (!homeVM.focusAddressBar)
        // This runs on every composition in which the flag is false, not only when it changes. It
        // reads the view model property directly rather than the collected focus state below.
        TentaUtils.hideSoftKeyboard(view)


    // When focus address bar changes, local compose focusAddressBar changes
    val focusAddressBar = homeVM.focusAddressBarStateFlow.collectAsStateLifecycleAware()
    // The address-bar text and the suggestion text are not read here. Their states go unchanged to
    // the content, so only readers further down depend on them.
    val addressBarValue = homeVM.addressBarValueStateFlow.collectAsStateLifecycleAware()
    val suggestionAddressBarValue = homeVM.suggestionAddressBarValueStateFlow.collectAsStateLifecycleAware()


    // Current zone id and the zone model loaded for it
    val zoneId = homeVM.zoneId.collectAsStateLifecycleAware(homeVM.initialZoneId)
    // The non-null assertion throws if the current or initial zone id is null, so
    // homeVM.initialZoneId must be set before this composable runs.
    val zoneIdValue = zoneId.value!!
    // loadZoneChanges is called with the current id on every composition. Until its flow emits,
    // the model shown is the one for initialZoneId, even if zoneIdValue already differs.
    val zoneModel = zoneVM.loadZoneChanges(zoneIdValue).collectAsStateLifecycleAware(zoneVM.getZoneModel(homeVM.initialZoneId))

    // The flag and the card it controls are collected as separate states. Both are forwarded to
    // the content together with notifiableVM.
    val showCmCard = notifiableVM.showCmCardStateFlow.collectAsStateLifecycleAware()
    val cmCard = notifiableVM.cmCardStateFlow.collectAsStateLifecycleAware()

    // The mediator is created and set up in the composable body, not in remembered state, so each
    // recomposition builds a new one. It combines the rewards flag with the default sync profile
    // flow, and the result is passed down as accountBadgeLD.
    val accountBadgeLD = AccountBadgeMediator().apply {
        setup(homeVM.hasNewRewards, homeVM.defaultSyncProfileFlow)
    }

    // The bottom bar fades fully in or out over 50 ms, from and to alpha 0, whenever the collected
    // focus flips. For example, focusing the address bar makes visible false and removes the bar.
    Scaffold( /////////////////////////    Bottom bar Scaffold    ////////////////////////
        bottomBar = {
            AnimatedVisibility(
                visible = !focusAddressBar.value,
                enter = fadeIn(animationSpec = tween(50), initialAlpha = .0f),
                exit = fadeOut(animationSpec = tween(50), targetAlpha = .0f)){
                // HomeScreenBottomBar returns a lambda that takes the AnimatedVisibility scope as
                // receiver, so it is invoked here with this. The bar gets the same zone model
                // state as the content.
                HomeScreenBottomBar(homeVM, onBottomBarTabs, zoneModel).invoke(this)

            }
        }) {
        // Providing null for the overscroll configuration turns off the overscroll effect for the
        // whole content subtree. HomeScreenContent receives the Scaffold padding so its content
        // can be padded clear of the bottom bar.
        CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
            //////////////////////    Main Home screen composable    ////////////////////
            HomeScreenContent(
                paddingValues = it,
                fragment = fragment,
                homeVM = homeVM,
                zoneVM = zoneVM,
                privacyStatsVM = privacyStatsVM,
                ampTilesVM = ampTilesVM,
                accountBadgeLD = accountBadgeLD,
                onAccountBtn = onAccountBtn,
                onUpgradeBtn = onUpgradeBtn,
                onConfigureStats = onConfigureStats,
                onSearch = onSearch,
                onAddressBarScanQr = onAddressBarScanQr,
                onAddressBarMicrophone = onAddressBarMicrophone,
                navigateToCreateSpeedDialEditor = navigateToCreateSpeedDialEditor,
                navigateFromTentaToAvast = navigateFromTentaToAvast,
                onTentaSunsetCardClicked = onTentaSunsetCardClicked,
                openSE = openSE,
                onPromoCardLearnMoreClicked = onPromoCardLearnMoreClicked,
                onCardPositiveAction = onCardPositiveAction,
                onCardNegativeAction = onCardNegativeAction,
                openBrowserFromSpeedDial = openBrowserFromSpeedDial,
                editSpeedDial = editSpeedDial,
                onAmpTileClick = onAmpTileClick,
                onAutoCompleteSuggestionClick = onAutoCompleteSuggestionClick,
                setDoodle = setDoodle,
                onAntiTrackSettingsClick = onAntiTrackSettingsClick,
                onAntiTrackStatsClick = onAntiTrackStatsClick,
                onNewTabMenu = onNewTabMenu,
                onBookmarksMenu = onBookmarksMenu,
                onHistoryMenu = onHistoryMenu,
                onDownloadsMenu = onDownloadsMenu,
                onSettingsMenu = onSettingsMenu,
                onBrowserTipsMenu = onBrowserTipsMenu,
                zoneModelState = zoneModel,
                clearAddressBarFocus = clearAddressBarFocus,
                view = view,
                focusAddressBarState = focusAddressBar,
                zoneIdState = zoneId,
                addressBarValueState = addressBarValue,
                suggestionAddressBarValueState = suggestionAddressBarValue,
                showCmCardState = showCmCard,
                cmCardState = cmCard,
                notifiableVM = notifiableVM
            )()
        }
    }
}
