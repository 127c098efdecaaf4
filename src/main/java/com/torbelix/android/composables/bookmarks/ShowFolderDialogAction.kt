/*
 * Callable that sets the expanded flag to false, sets the folder dialog flag to true, and scrolls
 * the list to index 0.
 */
package com.torbelix.android.composables.bookmarks

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ShowFolderDialogAction(
    private val coroutineScope: CoroutineScope,
    private val expandedDelegate: MutableState<Boolean>,
    private val showFolderDialogDelegate: MutableState<Boolean>,
    private val listState: LazyListState
): () -> Unit {
    /**
     * Both flags are Compose MutableState, so these writes notify readers of those states; the
     * scroll is launched and finishes after invoke returns.
     */
    override fun invoke() {
        expandedDelegate.value = false
        showFolderDialogDelegate.value = true
        coroutineScope.launch {
            listState.animateScrollToItem(0)
        }
    }
}
