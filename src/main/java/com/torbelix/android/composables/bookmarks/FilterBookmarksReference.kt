/*
 * Wraps BookmarkViewModel.filterBookmarks as a two-argument function value, passing the list and
 * query through unchanged and returning the view model's result.
 */
package com.torbelix.android.composables.bookmarks

import com.torbelix.android.repo.main.BookmarkViewModel
import com.torbelix.android.repo.main.models.BookmarkModel

class FilterBookmarksReference(
    private val viewModel: BookmarkViewModel
): (List<BookmarkModel>, String) -> List<BookmarkModel> {
    override fun invoke(items: List<BookmarkModel>, query: String): List<BookmarkModel> {
        return viewModel.filterBookmarks(items, query)
    }
}
