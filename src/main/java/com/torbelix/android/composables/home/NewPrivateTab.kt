/*
 * Builds the new private tab screen as one scrolling lazy list: a pinned header with the address
 * bar and menus, then autocomplete rows, then an empty-state item. It holds no state of its own.
 * Every value arrives as a parameter and every user action leaves through a callback, so the
 * caller owns the address bar text, focus and the suggestion settings. The header and the
 * autocomplete rows read the same addressBarValue and focusAddressBar, so both stay in step on
 * each recomposition.
 */
package com.torbelix.android.composables.home

import android.view.KeyEvent
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.google.accompanist.pager.ExperimentalPagerApi
import com.torbelix.android.amp.tiles.data.model.AmpTileView
import com.torbelix.android.composables.commons.EmptyPrivateTab
import com.torbelix.android.composables.commons.autoCompleteList
import com.torbelix.android.feature.SearchSuggestionsManager
import com.torbelix.android.searchtermsuggestions.AutoCompleteSuggestions
import com.torbelix.android.sync.models.ZoneHistory
import com.torbelix.android.ui.theme.ASBTheme
import kotlinx.coroutines.flow.StateFlow

/**
 * Only reads LocalContext itself and otherwise passes its parameters on to PrivateTabHeader,
 * autoCompleteList and EmptyPrivateTab.
 */
@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@Composable
@ExperimentalPagerApi
fun NewPrivateTab(
    modifier: Modifier = Modifier,
    host: Any?,
    zoneId: Long,
    atAvailable: Boolean,
    seId: Long?,
    showSearchSuggestions: Boolean,
    isSpeechRecognitionSupported: Boolean,
    addressBarValue: String,
    suggestionAddressBarValue: String,
    focusAddressBar: Boolean,
    autoCompleteAmpTiles: List<AmpTileView>,
    autoCompleteAmpColCount: Int,
    zoneHistoryListFlow: StateFlow<List<ZoneHistory>>,
    onSearch: (TextView?, Int, KeyEvent?) -> Unit,
    onAddressBarScanQr: () -> Unit,
    onAddressBarMicrophone: () -> Unit,
    onAddressBarValueChanged: (String) -> Unit,
    onAddressBarFocusChanged: (Boolean) -> Unit,
    clearSuggestionAddressBarValue: () -> Unit,
    openSE: () -> Unit,
    onNewTabMenu: () -> Unit,
    onBookmarksMenu: () -> Unit,
    onHistoryMenu: () -> Unit,
    onDownloadsMenu: () -> Unit,
    onSettingsMenu: () -> Unit,
    onBrowserTipsMenu: () -> Unit,
    onAntiTrackSettingsClick: () -> Unit,
    onAntiTrackStatsClick: () -> Unit,
    onAmpTileClick: (AmpTileView) -> Unit,
    onAutoCompleteCopyUp: (String) -> Unit,
    onAutoCompleteSuggestionClick: (String) -> Unit
) {
    // Read during composition because AutoCompleteSuggestions below needs a Context, and
    // LocalContext can only be read inside a composable.
    val context = LocalContext.current

    // The caller's modifier comes first, then fill and the theme background, so the list covers
    // the whole tab area.
    LazyColumn(
        modifier
            .fillMaxSize()
            .background(ASBTheme.colors.background)
    ) {

        // stickyHeader keeps the address bar pinned at the top while the autocomplete rows scroll
        // beneath it.
        stickyHeader {
            // Arguments are positional, so their order must match PrivateTabHeader's parameters;
            // swapping two () -> Unit callbacks would still compile but wire up the wrong action.
            PrivateTabHeader(
                host,
                atAvailable,
                zoneId,
                seId,
                addressBarValue,
                suggestionAddressBarValue,
                focusAddressBar,
                isSpeechRecognitionSupported,
                onAddressBarScanQr,
                onAddressBarMicrophone,
                clearSuggestionAddressBarValue,
                openSE,
                onNewTabMenu,
                onBookmarksMenu,
                onHistoryMenu,
                onDownloadsMenu,
                onSettingsMenu,
                onBrowserTipsMenu,
                onAntiTrackSettingsClick,
                onAntiTrackStatsClick,
                onAddressBarValueChanged,
                onAddressBarFocusChanged,
                onSearch
            )
        }

        // Not wrapped in remember, so a new instance is built each time this list content runs.
        // Search suggestions below appear only when both SearchSuggestionsManager.available and
        // showSearchSuggestions are true.
        val autocomplete = AutoCompleteSuggestions(context)

        // AutoComplete
        autoCompleteList(
            seId,
            autocomplete,
            zoneHistoryListFlow,
            autoCompleteAmpTiles,
            autoCompleteAmpColCount,
            addressBarValue,
            SearchSuggestionsManager.available &&
                showSearchSuggestions,
            focusAddressBar,
            onAmpTileClick,
            onAutoCompleteCopyUp,
            onAutoCompleteSuggestionClick
        )

        // Added last, so it sits below any autocomplete rows.
        item {
            EmptyPrivateTab(focusAddressBar, true, atAvailable)
        }
    }
}
