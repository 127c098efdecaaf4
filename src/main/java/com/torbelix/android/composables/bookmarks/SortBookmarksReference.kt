package com.torbelix.android.composables.bookmarks

import com.torbelix.android.repo.main.BookmarkViewModel
import com.torbelix.android.repo.main.models.BookmarkModel

/**
 * Exposes sortBookmarks as a function value. sortingByValue is forwarded unchanged, including null.
 */
class SortBookmarksReference(
    private val viewModel: BookmarkViewModel
): (List<BookmarkModel>, Int?) -> List<BookmarkModel> {
    override fun invoke(bookmarks: List<BookmarkModel>, sortingByValue: Int?): List<BookmarkModel> {
        return viewModel.sortBookmarks(bookmarks, sortingByValue)
    }
}
