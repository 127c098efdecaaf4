/*
 * Fills the top bar's action row with a search icon and an overflow menu, and turns the shared
 * search flag and text into click handlers. The menu's open flag is local state here. The history
 * menu gets that flag together with the delete callback, coroutine scope and list state.
 */
package com.torbelix.android.composables.history

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.text.input.TextFieldValue
import com.torbelix.android.composables.commons.TopAppbarWithSearchAndMenu
import kotlinx.coroutines.CoroutineScope

internal class HistoryScreenTopBarActions(
    private val search: MutableState<Boolean>,
    private val searchText: MutableState<TextFieldValue>,
    private val synced: Boolean,
    private val deleteAll: () -> Unit,
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState,
){
    @Composable
    operator fun invoke(rowScope: RowScope) {
        // Held by remember so the menu's open flag survives recomposition. It starts closed.
        val editModeVisible = remember { mutableStateOf(false) }
        TopAppbarWithSearchAndMenu(
            search = search.value,
            onClickIconSearch = remember(search) { SetSearchTrue(search) },
            onClickCloseSearch = remember(search, searchText) { ClearSearch(search, searchText) },
            expanded = editModeVisible.value,
            onExpand = remember(editModeVisible) { OpenMenu(editModeVisible) },
            dropdownMenu = { HistoryMenu(synced, editModeVisible, deleteAll, coroutineScope, listState)() },
        )
    }
}
