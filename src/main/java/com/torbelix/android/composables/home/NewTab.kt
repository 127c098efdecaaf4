/*
 * Builds the browser's new-tab home screen as one vertically scrolling Compose list. NewTab holds
 * no state of its own: it takes data as plain values, StateFlows and SharedFlows, and user actions
 * as callbacks, and passes each one on to the list section that uses it. The sections are added in
 * a fixed order: a header, a pinned address bar, an optional anti-tracking stats card, the
 * speed-dial grid, the promo and static cards, and the autocomplete list. The focusAddressBar flag
 * goes to most sections, so they all read the same focus state.
 */
package com.torbelix.android.composables.home

import android.view.KeyEvent
import android.widget.TextView
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.avast.android.core.account.AccountState
import com.google.accompanist.pager.ExperimentalPagerApi
import com.torbelix.android.amp.tiles.data.model.AmpTileView
import com.torbelix.android.composables.commons.AddressBar
import com.torbelix.android.composables.commons.autoCompleteList
import com.torbelix.android.feature.SearchSuggestionsManager
import com.torbelix.android.foreground.cards.PromoCard
import com.torbelix.android.foreground.cards.PromoCardDeck
import com.torbelix.android.foreground.cards.StaticCardData
import com.torbelix.android.fragments.main.AccountBadgeMediator
import com.torbelix.android.privacystatistics.StatData
import com.torbelix.android.searchtermsuggestions.AutoCompleteSuggestions
import com.torbelix.android.speeddial.main.data.model.SpeedDial
import com.torbelix.android.sync.models.ZoneHistory
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Root composable of the new-tab page. The experimental opt-ins are needed because it uses
 * stickyHeader from Foundation and passes on types from the Material, Compose UI and pager APIs.
 * Callers must pass a non-null zoneId, because the address bar unwraps it with !!.
 */
@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@ExperimentalPagerApi
@Composable
fun NewTab(
    modifier: Modifier = Modifier,
    host: Any?,
    focusAddressBar: Boolean,
    isSpeechRecognitionSupported: Boolean,
    seId: Long?,
    zoneId: Long?,
    addressBarValue: String,
    suggestionAddressBarValue: String,
    cachedSpeedDials: List<SpeedDial>,
    speedDialsSharedFlow: SharedFlow<List<SpeedDial>?>,
    zoneHistoryListFlow: StateFlow<List<ZoneHistory>>,
    accountBadgeLD: AccountBadgeMediator,
    promoCards: PromoCardDeck,
    shouldShowStats: Boolean,
    trackersBlocked: Long,
    atAvailable: Boolean,
    showSearchSuggestions: Boolean,
    securityScanAvailable: Boolean,
    showScanToastStateFlow: StateFlow<Boolean>,
    scanInstanceAvailableStateFlow: StateFlow<Boolean>,
    accountShareFlow: SharedFlow<AccountState>,
    storedAccountState: AccountState?,
    proFlow: StateFlow<Boolean>,
    speedDialColumnCount: Int,
    statDataList: List<StatData>,
    autoCompleteAmpTiles: List<AmpTileView>,
    autoCompleteAmpColCount: Int,
    onAccountBtn: () -> Unit,
    onUpgradeBtn: () -> Unit,
    onRemoveStats: () -> Unit,
    onConfigureStats: () -> Unit,
    onSearch: (TextView?, Int, KeyEvent?) -> Unit,
    onAddressBarFocusChanged: (Boolean) -> Unit,
    onAddressBarValueChanged: (String) -> Unit,
    onAddressBarScanQr: () -> Unit,
    onAddressBarMicrophone: () -> Unit,
    navigateToCreateSpeedDialEditor: () -> Unit,
    navigateFromTentaToAvast: () -> Unit,
    onTentaSunsetCardClicked: () -> Unit,
    openSE: () -> Unit,
    onPromoCardLearnMoreClicked: (PromoCard) -> Unit,
    onCardPositiveAction: (StaticCardData) -> Boolean,
    onCardNegativeAction: (StaticCardData) -> Unit,
    copyToClipboard: (String, String) -> Unit,
    openBrowserFromSpeedDial: (SpeedDial) -> Unit,
    editSpeedDial: (SpeedDial) -> Unit,
    removeSpeedDial: (SpeedDial) -> Unit,
    onAmpTileClick: (AmpTileView) -> Unit,
    setSuggestionAddressBarInput: (String) -> Unit,
    onAutoCompleteSuggestionClick: (String) -> Unit,
    setDoodle: (ImageFilterView) -> Unit,
    onAntiTrackSettingsClick: () -> Unit,
    onAntiTrackStatsClick: () -> Unit,
    onNewTabMenu: () -> Unit,
    onBookmarksMenu: () -> Unit,
    onHistoryMenu: () -> Unit,
    onDownloadsMenu: () -> Unit,
    onSettingsMenu: () -> Unit,
    onBrowserTipsMenu: () -> Unit,
    hideScanToast: () -> Unit,
    filterSpeedDials: (List<SpeedDial>?) -> Pair<List<SpeedDial?>, Int>
) {
    // The Context is read here because the LazyColumn content lambda is not composable and cannot
    // read composition locals such as LocalContext.
    val context = LocalContext.current
    // The list fills its parent and paints the theme background, so gaps between sections match
    // the rest of the screen.
    LazyColumn(modifier = modifier
        .background(ASBTheme.colors.background)
        .fillMaxSize()) {
       // The header gets both proFlow and proFlow.value. The value is read when this content is
       // built, so the header has a pro state to use before anything is collected from the flow.
       tabHeader(
           securityScanAvailable = securityScanAvailable,
           showScanToastStateFLow = showScanToastStateFlow,
           scanInstanceAvailableStateFlow = scanInstanceAvailableStateFlow,
           focusAddressBar = focusAddressBar,
           zoneId = zoneId,
           atAvailable = atAvailable,
           accountSharedFlow = accountShareFlow,
           storedAccountState = storedAccountState,
           accountBadge = accountBadgeLD,
           isProFlow = proFlow,
           initialIsProValue = proFlow.value,
           statDataList = statDataList,
           shouldShowStats = shouldShowStats,
           onAccountBtn = onAccountBtn,
           onUpgradeBtn = onUpgradeBtn,
           onRemoveStats = onRemoveStats,
           onConfigureStats = onConfigureStats,
           setDoodle = setDoodle,
           onNewTabMenu = onNewTabMenu,
           onBookmarksMenu = onBookmarksMenu,
           onHistoryMenu = onHistoryMenu,
           onDownloadsMenu = onDownloadsMenu,
           onSettingsMenu = onSettingsMenu,
           onBrowserTipsMenu = onBrowserTipsMenu,
           onAntiTrackSettingsClick = onAntiTrackSettingsClick,
           onAntiTrackStatsClick = onAntiTrackStatsClick,
           hideScanToast = hideScanToast
       )

        // The address bar is a sticky header, so it stays pinned at the top while the header above
        // it scrolls out of view. The sticky header also gets its own opaque background, so list
        // items do not show through it while they scroll underneath.
        stickyHeader {
            // zoneId!! throws a NullPointerException if zoneId is null when this header is
            // composed. Clearing the suggestion value works by passing an empty string to
            // setSuggestionAddressBarInput, so the same setter handles both setting and clearing.
            AddressBar(
                modifier = Modifier
                    .background(ASBTheme.colors.background)
                    .padding(
                        vertical = dimensionResource(id = R.dimen.addressbar_vmargin),
                        horizontal = dimensionResource(id = R.dimen.addressbar_hmargin),
                    )
                    .height(dimensionResource(id = R.dimen.addressbar_editor_height_home))
                    .fillMaxWidth(),
                backgroundColor = ASBTheme.colors.surface,
                host = host,
                zoneId = zoneId!!,
                seId = seId,
                addressBarValue = addressBarValue,
                suggestionAddressBarValue = suggestionAddressBarValue,
                isSpeechRecognitionSupported = isSpeechRecognitionSupported,
                focusAddressBar = focusAddressBar,
                onSearch = onSearch,
                onScanQr = onAddressBarScanQr,
                onMicrophone = onAddressBarMicrophone,
                onAddressBarValueChanged = { input -> onAddressBarValueChanged(input) },
                onAddressBarFocusChanged = onAddressBarFocusChanged,
                clearSuggestionAddressBarValue = {
                    setSuggestionAddressBarInput("")
                },
                openSE = openSE
            )
        }

        // The stats card is added only when anti-tracking is available. When atAvailable is false,
        // the speed-dial grid comes right after the address bar.
        if (atAvailable) {
            atStatsCard(
                focusAddressBar,
                trackersBlocked,
                onAntiTrackStatsClick
            )
        }

        // The grid gets both cachedSpeedDials and the speed-dial SharedFlow, together with
        // filterSpeedDials, which maps a nullable list to a Pair of a list of nullable entries and
        // an Int.
        speedDialGrid(
            speedDialsSharedFlow,
            speedDialColumnCount,
            focusAddressBar,
            cachedSpeedDials,
            openBrowserFromSpeedDial,
            navigateToCreateSpeedDialEditor,
            editSpeedDial,
            removeSpeedDial,
            filterSpeedDials
        )

        // The card section only receives the deck and the callbacks. Whether a positive action
        // succeeded comes back from onCardPositiveAction as a Boolean.
        homeScreenCards(
            promoCards,
            focusAddressBar,
            navigateFromTentaToAvast,
            onTentaSunsetCardClicked,
            onPromoCardLearnMoreClicked,
            onCardPositiveAction,
            onCardNegativeAction,
            copyToClipboard
        )

        // A new AutoCompleteSuggestions is built with the Context each time this list content is
        // declared.
        val suggestions = AutoCompleteSuggestions(context)
        // Suggestions count as available only when both SearchSuggestionsManager.available and the
        // caller's showSearchSuggestions are true. For example, available true and
        // showSearchSuggestions false give false.
        val suggestionsAvailable =
            SearchSuggestionsManager.available && showSearchSuggestions
        // Autocomplete comes last in the list. It gets the current addressBarValue, the zone
        // history StateFlow and the AMP tiles with their column count. Picking a suggestion is
        // reported through onAutoCompleteSuggestionClick, and the suggestion text shown in the
        // address bar is changed through setSuggestionAddressBarInput.
        autoCompleteList(
            seId,
            suggestions,
            zoneHistoryListFlow,
            autoCompleteAmpTiles,
            autoCompleteAmpColCount,
            addressBarValue,
            suggestionsAvailable,
            focusAddressBar,
            onAmpTileClick,
            setSuggestionAddressBarInput,
            onAutoCompleteSuggestionClick
        )
    }
}
