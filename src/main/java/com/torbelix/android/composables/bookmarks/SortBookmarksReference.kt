package com.torbelix.android.composables.bookmarks

import com.torbelix.android.repo.main.BookmarkViewModel
import com.torbelix.android.repo.main.models.BookmarkModel

/**
 * Exposes sortBookmarks as a function value. p2 is forwarded unchanged, including null.
 */
class SortBookmarksReference(
    private val viewModel: BookmarkViewModel
): (List<BookmarkModel>, Int?) -> List<BookmarkModel> {
    override fun invoke(p1: List<BookmarkModel>, p2: Int?): List<BookmarkModel> {
        return viewModel.sortBookmarks(p1, p2)
    }
}
