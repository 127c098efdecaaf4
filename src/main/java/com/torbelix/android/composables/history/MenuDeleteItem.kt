/*
 * Supplies the delete-all entry for the history menu. Its click goes through DeleteAllClick, which
 * closes the menu, deletes everything and scrolls the list to the top.
 */
package com.torbelix.android.composables.history

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class MenuDeleteItem(
    private val deleteAll: () -> Unit,
    private val coroutineScope: CoroutineScope,
    private val expanded: MutableState<Boolean>,
    private val listState: LazyListState
) {
    /**
     * Being an extension on ColumnScope, this can only be called inside a column scope such as the
     * DropdownMenu content.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        DropdownMenuItem(
            onClick = DeleteAllClick(
                deleteAll,
                coroutineScope,
                expanded,
                listState
            )
        ) {
            // The label is composed with this item's scope passed in.
            ComposableSingletonsHistoryScreenKt.clearHistoryLabel(this)
        }
    }
}
