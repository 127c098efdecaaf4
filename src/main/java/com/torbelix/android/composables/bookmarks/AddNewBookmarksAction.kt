/*
 * Callable that sets the shared expanded flag to false, runs the add callback, then animates the
 * list back to its first item.
 */
package com.torbelix.android.composables.bookmarks

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AddNewBookmarksAction(
    private val addNewBookmarks: () -> Unit,
    private val coroutineScope: CoroutineScope,
    private val expandedDelegate: MutableState<Boolean>,
    private val listState: LazyListState
): () -> Unit {
    override fun invoke() {
        expandedDelegate.value = false
        addNewBookmarks()
        // animateScrollToItem suspends, so it runs in the given scope and invoke returns before
        // the scroll ends.
        coroutineScope.launch {
            listState.animateScrollToItem(0)
        }
    }
}
