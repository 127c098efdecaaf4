/*
 * Builds the browser's home screen as a composable function object that a caller can pass wherever
 * a `@Composable () -> Unit` content lambda is expected. The constructor gathers view models,
 * Compose `State` holders and navigation callbacks, and `invoke` reads them during composition. It
 * chooses between the full `NewTab` page and the reduced `NewPrivateTab` page from the current
 * zone's preset, then may draw a `CmCard` after the page. Handler objects built around `homeVM`,
 * `fragment`, `notifiableVM` and `cmCardState` serve as callbacks, so user actions go back into
 * those view models. Each `State` read in `invoke` makes the screen recompose when that state
 * changes.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.composables.home

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.lifecycle.lifecycleScope
import com.torbelix.android.R
import com.torbelix.android.activities.MainActivity
import com.torbelix.android.amp.tiles.data.model.AmpTileView
import com.torbelix.android.components.addressbar.AmpTilesViewModel
import com.torbelix.android.components.cm.cards.CmCard
import com.torbelix.android.components.notifiable.NotifiableViewModel
import com.torbelix.android.foreground.cards.PromoCard
import com.torbelix.android.foreground.cards.StaticCardData
import com.torbelix.android.fragments.main.AccountBadgeMediator
import com.torbelix.android.fragments.main.HomeViewModel
import com.torbelix.android.fragments.main.MainContentFragment
import com.torbelix.android.privacystatistics.PrivacyStatisticsViewModel
import com.torbelix.android.repo.main.ZoneViewModel
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.repo.main.models.ZoneSecurityPreset
import com.torbelix.android.speeddial.main.data.model.SpeedDial
import com.torbelix.android.utils.TentaUtils
import com.torbelix.android.utils.collectAsStateLifecycleAware
import kotlinx.coroutines.launch

/**
 * All properties are set once at construction. The `State` properties are read in `invoke` rather
 * than copied out, so the values stay live across recompositions. `paddingValues`, `view` and
 * `fragment` are only used for layout padding, keyboard hiding, clipboard access and the host
 * passed down.
 */
internal class HomeScreenContent(
    val paddingValues: PaddingValues,
    val fragment: MainContentFragment,
    val homeVM: HomeViewModel,
    val zoneVM: ZoneViewModel,
    val privacyStatsVM: PrivacyStatisticsViewModel,
    val ampTilesVM: AmpTilesViewModel,
    val accountBadgeLD: AccountBadgeMediator,
    val onAccountBtn: () -> Unit,
    val onUpgradeBtn: () -> Unit,
    val onConfigureStats: () -> Unit,
    val onSearch: (TextView?, Int, KeyEvent?) -> Unit,
    val onAddressBarScanQr: () -> Unit,
    val onAddressBarMicrophone: () -> Unit,
    val navigateToCreateSpeedDialEditor: () -> Unit,
    val navigateFromTentaToAvast: () -> Unit,
    val onTentaSunsetCardClicked: () -> Unit,
    val openSE: () -> Unit,
    val onPromoCardLearnMoreClicked: (PromoCard) -> Unit,
    val onCardPositiveAction: (StaticCardData) -> Boolean,
    val onCardNegativeAction: (StaticCardData) -> Unit,
    val openBrowserFromSpeedDial: (SpeedDial) -> Unit,
    val editSpeedDial: (SpeedDial) -> Unit,
    val onAmpTileClick: (AmpTileView) -> Unit,
    val onAutoCompleteSuggestionClick: (String) -> Unit,
    val setDoodle: (ImageFilterView) -> Unit,
    val onAntiTrackSettingsClick: () -> Unit,
    val onAntiTrackStatsClick: () -> Unit,
    val onNewTabMenu: () -> Unit,
    val onBookmarksMenu: () -> Unit,
    val onHistoryMenu: () -> Unit,
    val onDownloadsMenu: () -> Unit,
    val onSettingsMenu: () -> Unit,
    val onBrowserTipsMenu: () -> Unit,
    val zoneModelState: State<ZoneModel?>,
    val clearAddressBarFocus: () -> Unit,
    val view: View,
    val focusAddressBarState: State<Boolean>,
    val zoneIdState: State<Long?>,
    val addressBarValueState: State<String>,
    val suggestionAddressBarValueState: State<String>,
    val showCmCardState: State<Boolean>,
    val cmCardState: State<CmCard?>,
    val notifiableVM: NotifiableViewModel
) : @Composable () -> Unit {

    // Emits exactly one of the two tab pages. It then checks separately whether to overlay the
    // card, so the card can appear on top of either page.
    @Composable
    override fun invoke() {
        // `remember` keeps one interaction source across recompositions. Passing it with
        // `indication = null` lets the whole page take taps without drawing a ripple.
        val interactionSource = remember {MutableInteractionSource()}
        // Only secure zones get the full new tab page; every other zone (or none) gets the private one
        if (zoneModelState.value?.preset == ZoneSecurityPreset.SECURE) {
            // Every argument is positional, and many are `() -> Unit` callbacks. Swapping two of
            // them would still compile but wire the wrong action, so the order must match
            // `NewTab`'s parameter list. Tapping empty page area clears address-bar focus and
            // hides the soft keyboard. The statistics argument adds the anti-track collection's
            // size to the anti-fingerprint value: 12 entries plus 3 passes 15. Each
            // `collectAsStateLifecycleAware` call here only runs while this branch is in
            // composition.
            NewTab(
                Modifier
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null, //no ripple
                        enabled = true,
                        onClick = {
                            clearAddressBarFocus()
                            TentaUtils.hideSoftKeyboard(view)
                        }
                    )
                    .padding(bottom = paddingValues.calculateBottomPadding()),
                fragment.host,
                focusAddressBarState.value,
                homeVM.isSpeechRecognitionSupported(LocalContext.current),
                homeVM.seId,
                zoneIdState.value,
                addressBarValueState.value,
                suggestionAddressBarValueState.value,
                homeVM.getCachedSpeedDials(),
                homeVM.speedDialsSharedFlow,
                zoneVM.historyStateFlow,
                accountBadgeLD,
                homeVM.promoCards,
                privacyStatsVM.shouldShowStatistics(),
                homeVM.allTimeAntiTrackStatistics.size + homeVM.allTimeAntiFingerprintStatistics,
                homeVM.atAvailable,
                homeVM.showSearchSuggestionsDefaultValue,
                homeVM.securityScanAvailable,
                homeVM.showScanToastStateFlow,
                homeVM.scanInstanceAvailableStateFlow,
                homeVM.accountShareFlow,
                homeVM.storedAccountState,
                homeVM.proFlow,
                homeVM.speedDialColumnCount,
                privacyStatsVM.buildStatDataList(),
                ampTilesVM.autoCompleteAmpTiles.collectAsStateLifecycleAware().value,
                ampTilesVM.autoCompleteAmpColCount.collectAsStateLifecycleAware().value,
                onAccountBtn,
                onUpgradeBtn,
                { privacyStatsVM.toggleStatistics(false) },
                onConfigureStats,
                onSearch,
                HomeScreenFocusChangedHandler(homeVM),
                HomeScreenSetAddressBarInput(homeVM),
                onAddressBarScanQr,
                onAddressBarMicrophone,
                navigateToCreateSpeedDialEditor,
                navigateFromTentaToAvast,
                onTentaSunsetCardClicked,
                openSE,
                onPromoCardLearnMoreClicked,
                onCardPositiveAction,
                onCardNegativeAction,
                HomeScreenCopyToClipboard(homeVM, view),
                openBrowserFromSpeedDial,
                editSpeedDial,
                HomeScreenRemoveSpeedDial(homeVM),
                onAmpTileClick,
                HomeScreenSetSuggestionInput(homeVM),
                onAutoCompleteSuggestionClick,
                setDoodle,
                onAntiTrackSettingsClick,
                onAntiTrackStatsClick,
                onNewTabMenu,
                onBookmarksMenu,
                onHistoryMenu,
                onDownloadsMenu,
                onSettingsMenu,
                onBrowserTipsMenu,
                HomeScreenHideScanToast(homeVM),
                HomeScreenFilterSpeedDials(homeVM),
            )
        } else {
            // This branch handles any zone whose preset is not `SECURE`, including a null zone
            // model. It expects `zoneIdState` to already hold an id, because the `!!` throws if
            // the value is null. The bare `Modifier` means this page gets neither the
            // tap-to-dismiss handling nor the bottom padding of the other branch. It is wired with
            // the `Alt` handler variants and has no speed-dial, promo-card or account callbacks.
            NewPrivateTab(
                Modifier,
                fragment.host,
                zoneIdState.value!!,
                homeVM.atAvailable,
                homeVM.seId,
                homeVM.showSearchSuggestionsDefaultValue,
                homeVM.isSpeechRecognitionSupported(LocalContext.current),
                addressBarValueState.value,
                suggestionAddressBarValueState.value,
                focusAddressBarState.value,
                ampTilesVM.autoCompleteAmpTiles.collectAsStateLifecycleAware().value,
                ampTilesVM.autoCompleteAmpColCount.collectAsStateLifecycleAware().value,
                zoneVM.historyStateFlow,
                onSearch,
                onAddressBarScanQr,
                onAddressBarMicrophone,
                HomeScreenSetAddressBarInputAlt(homeVM),
                HomeScreenFocusChangedHandlerAlt(homeVM),
                HomeScreenClearSuggestionInput(homeVM),
                openSE,
                onNewTabMenu,
                onBookmarksMenu,
                onHistoryMenu,
                onDownloadsMenu,
                onSettingsMenu,
                onBrowserTipsMenu,
                onAntiTrackSettingsClick,
                onAntiTrackStatsClick,
                onAmpTileClick,
                HomeScreenSetSuggestionInputAlt(homeVM),
                onAutoCompleteSuggestionClick,
            )
        }

        // The card is suppressed while the address bar has focus, so it never covers typing or
        // suggestions. Both states are read here, so a change to either one recomposes this check.
        if (showCmCardState.value && !focusAddressBarState.value) {
            // If no card or no card data is present, nothing is drawn. Inside `apply`,
            // `headerImage`, `title`, `body`, `positiveText` and `negativeText` resolve against
            // the card data as resource ids for the painter and string lookups.
            cmCardState.value?.cardData?.apply {
                // The package-qualified name is needed because the imported `CmCard` is the data
                // type from the cards package, not this composable. Both action handlers receive
                // `cmCardState`, and the positive one also receives the fragment, so a button
                // press can act on the card currently held there.
                com.torbelix.android.composables.cm.CmCard(
                    illustrationResource = painterResource(headerImage),
                    titleResource = stringResource(title),
                    bodyResource = stringResource(body),
                    positiveActResource = stringResource(positiveText),
                    negativeActResource = stringResource(negativeText),
                    onPositiveAction = HomeScreenPositiveCmAction(fragment, notifiableVM, cmCardState),
                    onNegativeAction = HomeScreenNegativeCmAction(notifiableVM, cmCardState),
                )
            }
        }
    }
}
