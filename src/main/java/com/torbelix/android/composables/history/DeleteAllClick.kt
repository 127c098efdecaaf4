/*
 * Click handler for the delete-all action: it closes the menu, runs the supplied delete callback,
 * then scrolls the list back to the top.
 */
package com.torbelix.android.composables.history

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DeleteAllClick(
    private val deleteAll: () -> Unit,
    private val coroutineScope: CoroutineScope,
    private val expanded: MutableState<Boolean>,
    private val listState: LazyListState
) : () -> Unit {
    override fun invoke() {
        expanded.value = false
        deleteAll()
        // Scrolling animates and suspends, so it runs in the given scope, and invoke returns
        // before the scroll finishes.
        coroutineScope.launch {
            scrollToTop(listState = listState)
        }
    }
}
