/*
 * Callable that sets the expanded flag to false, asks the view model to sort by title, then
 * animates the list to its first item.
 */
package com.torbelix.android.composables.bookmarks

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.torbelix.android.repo.main.BookmarkViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SortByTitleAction(
    private val viewModel: BookmarkViewModel,
    private val coroutineScope: CoroutineScope,
    private val expandedDelegate: MutableState<Boolean>,
    private val listState: LazyListState
): () -> Unit {
    override fun invoke() {
        expandedDelegate.value = false
        viewModel.sortByTitle()
        // The scroll is launched after sortByTitle returns but runs in the given scope, so invoke
        // does not wait for it.
        coroutineScope.launch {
            listState.animateScrollToItem(0)
        }
    }
}
