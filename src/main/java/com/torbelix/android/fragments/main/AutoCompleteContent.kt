/*
 * Renders the address bar's autocomplete dropdown as a composable function object built from a
 * fragment and the current address bar text. Each composition draws a LazyColumn filled by
 * autoCompleteList, which takes its search engine id, history, tile flows and scan callbacks from
 * the fragment's view models and handlers. Reading the address bar State during composition makes
 * the list recompose as the text changes.
 */
package com.torbelix.android.fragments.main

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.torbelix.android.composables.commons.autoCompleteList
import com.torbelix.android.feature.SearchSuggestionsManager
import com.torbelix.android.searchtermsuggestions.AutoCompleteSuggestions
import com.torbelix.android.ui.theme.ASBTheme

private class AutoCompleteContent(private val fragment: BrowserFragmentBase0, private val addressBarValue: State<String>) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val fragment = fragment
        LazyColumn(
            Modifier
                .background(color = ASBTheme.colors.background)
                .clickable(onClick = AutoCompleteClickLambda(fragment))
        ) {
            // Suggestions are requested only when the manager reports them available and the
            // fragment's default setting allows them; if either is false, suggestEnabled is false.
            autoCompleteList(
                seId = fragment.browserStateVM.seId,
                autoCompleteSuggestions = AutoCompleteSuggestions(fragment.requireContext()),
                historyStateFlow = fragment.zoneViewModel.historyStateFlow,
                ampFlow = fragment.ampTilesViewModel.autoCompleteAmpTiles,
                colCountFlow = fragment.ampTilesViewModel.autoCompleteAmpColCount,
                addressQueryProvider = addressBarValue.value,
                suggestEnabled =
                SearchSuggestionsManager.available &&
                        fragment.browserStateVM.showSearchSuggestionsDefaultValue,
                filterIncomplete = true,
                onBarcodeClick = AutoCompleteBarcodeLambda(
                    fragment
                ),
                onQRCodeClick = AutoCompleteQrCodeLambda(
                    fragment
                ),
                onItemSelected = { url ->
                    if (url.isNotBlank()) {
                        fragment.addressBar?.editor?.onAutoCompletionSelected(url, true)
                    }
                },
            )
        }
    }
}
