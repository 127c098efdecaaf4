/*
 * Callable that sets the expanded flag to false, asks the view model to sort by domain, then
 * animates the list to its first item.
 */
package com.torbelix.android.composables.bookmarks

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.torbelix.android.repo.main.BookmarkViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SortByDomainAction(
    private val viewModel: BookmarkViewModel,
    private val coroutineScope: CoroutineScope,
    private val expandedDelegate: MutableState<Boolean>,
    private val listState: LazyListState
): () -> Unit {
    override fun invoke() {
        expandedDelegate.value = false
        viewModel.sortByDomain()
        // The scroll is launched after sortByDomain returns but runs in the given scope, so invoke
        // does not wait for it.
        coroutineScope.launch {
            listState.animateScrollToItem(0)
        }
    }
}
