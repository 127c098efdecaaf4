/*
 * Renders the history screen body from state the caller owns. An empty list shows a placeholder
 * that fades in, and any other list goes to a sorted lazy column filtered by the current search
 * text. Search mode and search text are MutableState objects that the top bar also uses, so a
 * change made there is seen here.
 */
package com.torbelix.android.composables.history

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.TextFieldValue
import com.torbelix.android.sync.models.ZoneHistory
import me.onebone.toolbar.CollapsingToolbarScaffoldScope

internal class HistoryScreenContent(
    private val openInNewTab: (ZoneHistory) -> Unit,
    private val nukeSite: (ZoneHistory) -> Unit,
    private val synced: Boolean,
    private val search: MutableState<Boolean>,
    private val zoneHistoryList: State<List<ZoneHistory>>,
    private val searchText: MutableState<TextFieldValue>,
    private val focusRequester: FocusRequester
){
    @OptIn(ExperimentalFoundationApi::class, ExperimentalMaterialApi::class)
    @Composable
    operator fun invoke(scope: CollapsingToolbarScaffoldScope) {
        // Reading zoneHistoryList.value here means a new list recomposes this composable, which
        // can switch it between the placeholder and the column.
        when(zoneHistoryList.value.isEmpty()) {
            true -> {
                AnimatedVisibility(
                    visible = true, enter = fadeIn(initialAlpha = 0.3f),
                    content = ComposableSingletonsHistoryScreenKt.emptyHistoryContent,
                )
            }
            false -> {
                SortedHistoryLazyColumn(
                    searchText = searchText.value,
                    list = zoneHistoryList.value,
                    openInNewTab = remember(openInNewTab) { ZoneHistoryOpenInNewTab(openInNewTab) },
                    nukeSite = remember(nukeSite) { ZoneHistoryNukeSite(nukeSite) },
                    synced = synced
                )
            }
        }
        // Because the effect is keyed on search.value, it restarts each time search mode flips and
        // also runs on first composition. Turning search off clears the text, so true then false
        // leaves an empty TextFieldValue.
        LaunchedEffect(search.value) {
            when(search.value) {
                true -> {
                    focusRequester.requestFocus()
                }
                false -> {
                    searchText.value = TextFieldValue("")
                }
            }
        }
    }
}
