/*
 * Shows the history dropdown with the theme surface background and a single delete-all entry. Its
 * visibility follows the shared expanded state. Dismissing it goes through CloseMenu, which only
 * resets that state.
 */
package com.torbelix.android.composables.history

import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.DropdownMenu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.torbelix.android.ui.theme.ASBTheme
import kotlinx.coroutines.CoroutineScope

internal class HistoryMenu(
    private val synced: Boolean,
    private val expanded: MutableState<Boolean>,
    private val deleteAll: () -> Unit,
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState
) {
    @Composable
    operator fun invoke() {
        // When synced is true nothing is composed, so no delete option is offered.
        if (!synced) {
            // Because the dismiss callback is remembered with the state object as its key, it
            // stays the same across recompositions unless a different state is passed.
            DropdownMenu(
                expanded = expanded.value,
                onDismissRequest = remember(expanded) { CloseMenu(expanded) },
                modifier = Modifier.background(ASBTheme.colors.surface)
            ) {
                // The item is created on each composition and called through apply, which makes
                // the DropdownMenu column scope and the item both available as receivers for its
                // ColumnScope extension invoke.
                MenuDeleteItem(
                    deleteAll,
                    coroutineScope,
                    expanded,
                    listState
                ).apply {
                    invoke()
                }
            }
        }
    }
}
