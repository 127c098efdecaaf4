/*
 * Callable that sets the expanded flag to false, calls the import callback, and then scrolls the
 * list to index 0.
 */
package com.torbelix.android.composables.bookmarks

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ImportBookmarksAction(
    private val importBookmarks: () -> Unit,
    private val coroutineScope: CoroutineScope,
    private val expandedDelegate: MutableState<Boolean>,
    private val listState: LazyListState
): () -> Unit {
    override fun invoke() {
        expandedDelegate.value = false
        importBookmarks()
        // The scroll starts only after importBookmarks returns, but invoke does not wait for the
        // animation.
        coroutineScope.launch {
            listState.animateScrollToItem(0)
        }
    }
}
