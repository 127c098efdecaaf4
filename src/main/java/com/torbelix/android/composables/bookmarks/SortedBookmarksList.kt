/*
 * Renders a folder's bookmarks as a lazy, animated list. Folder content and sort mode come from
 * two state flows. The caller's functions sort the content and then filter it by the search text,
 * and each result goes to Bookmark. Edit, delete and click are passed back to the caller, except
 * that editing a folder opens a folder dialog and selects that folder.
 */
package com.torbelix.android.composables.bookmarks

import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier

import com.torbelix.android.repo.main.models.BookmarkFolderWithContent
import com.torbelix.android.repo.main.models.BookmarkModel
import com.torbelix.android.utils.collectAsStateLifecycleAware

import kotlinx.coroutines.flow.StateFlow

@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@Composable
fun SortedBookmarksList(
    modifier: Modifier = Modifier,
    folderContentStateFlow: StateFlow<BookmarkFolderWithContent?>,
    sortingByStateFlow: StateFlow<Int>,
    listState: LazyListState,
    searchInput: String,
    rootId: Long?,
    isSyncOn: Boolean,
    bookmarkEdit: (BookmarkModel) -> Unit,
    bookmarkDelete: (BookmarkModel) -> Unit,
    onBookmarkClick: (BookmarkModel) -> Unit,
    showFolderDialogAction: (Boolean) -> Unit,
    changeSelectedBookmark: (BookmarkModel) -> Unit,
    sortBookmarks: (List<BookmarkModel>, Int) -> List<BookmarkModel>,
    filterBookmarks: (List<BookmarkModel>, String) -> List<BookmarkModel>
) {
    val folderContentState = folderContentStateFlow.collectAsStateLifecycleAware()
    val sortingByState = sortingByStateFlow.collectAsStateLifecycleAware()
    // A null folder state yields an empty list, so nothing is shown.
    val content = folderContentState.value?.content ?: listOf()
    // Sorting runs before filtering and is redone on every recomposition, for example when the
    // search text or either flow changes.
    val bookmarks = filterBookmarks(
        sortBookmarks(
            content,
            sortingByState.value
        ),
        searchInput
    )
    LazyColumn(
        modifier = modifier,
        state = listState
    ) {
        // The bookmark model itself is the item key. Two equal models would repeat a key, which
        // LazyColumn does not allow.
        items(bookmarks, key = {
            it
        }) {
            // Stable keys let a re-sort animate rows to their new positions over 150 ms.
            val bookmarkModifier = Modifier.animateItemPlacement(tween(150))
            Bookmark(
                modifier = bookmarkModifier,
                bookmark = it,
                edit = {
                    if (it.isFolder) {
                        showFolderDialogAction.invoke(true)
                        changeSelectedBookmark.invoke(it)
                    } else {
                        bookmarkEdit.invoke(it)
                    }
                },
                delete = { bookmarkDelete.invoke(it) },
                onBookmarkClick = { onBookmarkClick.invoke(it) },
                isSyncOn = isSyncOn,
                rootId = rootId
            )
        }
    }
}
