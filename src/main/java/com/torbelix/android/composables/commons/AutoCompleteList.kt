/*
 * Adds one lazy-list item that, while the address bar is focused, shows ad tiles for an empty
 * query and, for typed text, history, autocomplete, at most one paid suggestion and then
 * search-term suggestions. History and autocomplete lists are computed during composition.
 * Search-term suggestions are fetched on the IO dispatcher in an effect keyed on the address bar
 * text and kept in remembered state, so they appear on a later recomposition. The effect reuses
 * the ad and autocomplete lists assigned in the same composition to shape its request.
 */
package com.torbelix.android.composables.commons

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource

import com.torbelix.android.amp.suggestions.data.Ad
import com.torbelix.android.amp.tiles.data.model.AmpTileView
import com.torbelix.android.searchtermsuggestions.AutoCompleteSuggestions
import com.torbelix.android.sync.models.ZoneHistory
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.collectAsStateLifecycleAware

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * When focusAddressBar is false the item is still emitted but draws nothing.
 */
@ExperimentalFoundationApi
@ExperimentalMaterialApi
fun LazyListScope.autoCompleteList(
    seId: Long?,
    autoCompleteSuggestions: AutoCompleteSuggestions,
    zoneHistoryListFlow: StateFlow<List<ZoneHistory>>,
    ampTilesList: List<AmpTileView>,
    ampTilesColCount: Int,
    addressBarValue: String,
    showSearchSuggestions: Boolean,
    focusAddressBar: Boolean,
    onAmpTileClick: (AmpTileView) -> Unit,
    onCopyUp: (String) -> Unit,
    onClickAutoCompleteSuggestion: (String) -> Unit,
  ) {
  item {
    if (focusAddressBar) {
      val context = LocalContext.current
      val zoneHistoryList = zoneHistoryListFlow.collectAsStateLifecycleAware()

      // Launched Effect (LE) of this composition may not update on param change!

      var ampSuggestionsList: List<Ad>? = emptyList()
      // This stays empty unless the history branch runs (length at least QUERY_THRESHOLD and no
      // trailing space), and the effect passes its emptiness on.
      var autoCompleteSuggestionsList: List<AutoCompleteSuggestions.Suggestion> = emptyList()
      // Remembered so fetched results survive recompositions; it is read while composing, before
      // the effect for new text finishes, so earlier results show until replaced.
      var searchTermSuggestions =
        remember { mutableStateOf<List<AutoCompleteSuggestions.Suggestion>>(emptyList()) }

      Column(modifier = Modifier.background(color = ASBTheme.colors.background)) {
        // Amp Tiles //
        // If ( hide Ads ) -> Do not show
        if (autoCompleteSuggestions.hideAds == false) {
          // Tiles appear only before anything is typed; one typed character hides them.
          if (addressBarValue.isEmpty()) {

            // GridCells.Fixed needs a positive ampTilesColCount, and the grid height is fixed by a
            // dimension resource rather than by the number of rows.
            LazyVerticalGrid(
              modifier = Modifier
                  .padding(top = dimensionResource(id = R.dimen.speed_dial_icon_padding))
                  .fillMaxWidth()
                  .height(dimensionResource(id = R.dimen.speed_dial_size)),
              columns = GridCells.Fixed(ampTilesColCount),
              horizontalArrangement = Arrangement.SpaceBetween
            ) {
              items(
                count = ampTilesList.size,
                contentType = { null }
              ) {
                val adT = ampTilesList[it]
                AmpTile(view = adT, onAmpTileClick = { onAmpTileClick(adT) })
              }
            }
          }
        }

        // Auto-complete / Search Suggestions //
        if (showSearchSuggestions) {
          // history + AutoComplete
          if (addressBarValue.length < AutoCompleteSuggestions.QUERY_THRESHOLD || addressBarValue.last() == ' ') { // exceptions, no history
            // do nothing ...
          } else {
            // History entries are drawn before autocomplete entries. Whether search-term results
            // are still empty is passed in, so the first pass for new text can differ from the
            // pass after the fetch completes.
            val historySuggestions = autoCompleteSuggestions.getHistorySuggestions(addressBarValue, zoneHistoryList.value)
            autoCompleteSuggestionsList = autoCompleteSuggestions
              .getAutoCompleteSuggestions(addressBarValue, zoneHistoryList.value, searchTermSuggestions.value.isEmpty())
            listOf(historySuggestions, autoCompleteSuggestionsList).flatten().forEach { s ->
              AutoCompleteItem(
                suggestion = s,
                addressBarValue = addressBarValue,
                searchEngineId = seId,
                onAutoCompleteItem = { onClickAutoCompleteSuggestion(s.value) },
                onCopyUp = onCopyUp
              )
            }
            if (autoCompleteSuggestions.hideAds == false) {
              // The flow is collected with a null start value, so nothing is drawn until it emits;
              // a null paidSuggestion also leaves the list null.
              ampSuggestionsList =
                autoCompleteSuggestions.getAutocompleteAmpSuggestion(addressBarValue).collectAsStateLifecycleAware(null).value?.paidSuggestion
              // Only the first paid suggestion is shown, even when more are returned.
              ampSuggestionsList?.take(1)?.forEach { ad ->
                AutoCompleteAdItem(
                  ad = ad,
                  onAutoCompleteAdItem = { onClickAutoCompleteSuggestion(ad.clickUrl) },
                  onCopyUp = onCopyUp
                )
              }
            }
          }
          // A separate threshold from the history branch, and drawn last so search terms follow
          // history, autocomplete and the ad.
          if (addressBarValue.length >= AutoCompleteSuggestions.QUERY_THRESHOLD_SEARCH_TERM && addressBarValue.last() != ' ') {
            searchTermSuggestions.value.forEach { s ->
              AutoCompleteItem(
                suggestion = s,
                addressBarValue = addressBarValue,
                searchEngineId = seId,
                onAutoCompleteItem = { onClickAutoCompleteSuggestion(s.value) },
                onCopyUp = onCopyUp
              )
            }
          }
        }
      } // Column //

      // Keyed only on the text, so a change to showSearchSuggestions or the other parameters alone
      // does not restart it, and it uses the values captured when it started.
      LaunchedEffect(
        key1 = addressBarValue
      ) {
        // Ads hidden or text too short leave ampSuggestionsList as an empty list, so isNullOrEmpty
        // reports true in those cases as well as for a null flow value.
        if (showSearchSuggestions) launch(Dispatchers.IO) {
          try {
            // get and update search suggestions
            searchTermSuggestions.value = autoCompleteSuggestions
              .getSearchTermSuggestions(
                context, zoneHistoryList.value,
                addressBarValue, ampSuggestionsList.isNullOrEmpty(),
                autoCompleteSuggestionsList.isEmpty()
              )
          } catch (e: Exception) {
            // failures are ignored; the previous suggestions stay shown
          }
        }
      } // LaunchedEffect //
    }
  }
}
