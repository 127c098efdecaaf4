/*
 * Renders the bookmark list inside a collapsing toolbar scaffold by passing view model state and
 * caller callbacks into SortedBookmarksList. BookmarkViewModel supplies folder contents, sort
 * order and root id, and SyncViewModel supplies the sync flag. Selection changes go back to the
 * view model through setSelectedBookmark, and sorting and filtering are handed over as reference
 * wrappers around the same view model. The caller owns the dialog flag and the search text as
 * MutableState, typically from the remembered holders in BookmarksScreenStates.
 */
package com.torbelix.android.composables.bookmarks

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue

import com.torbelix.android.repo.main.BookmarkViewModel
import com.torbelix.android.repo.main.SyncViewModel
import com.torbelix.android.repo.main.models.BookmarkModel

import me.onebone.toolbar.CollapsingToolbarScaffoldScope

/**
 * The scaffold-scope receiver means this can only be called from the collapsing toolbar scaffold's
 * content. folderContentStateFlow() is a function call, so it runs again on every recomposition.
 */
@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@Composable
internal fun CollapsingToolbarScaffoldScope.BookmarksScreenContent(
  viewModel: BookmarkViewModel,
  syncViewModel: SyncViewModel,
  listState: LazyListState,
  bookmarkEdit: (BookmarkModel) -> Unit,
  bookmarkDelete: (BookmarkModel) -> Unit,
  onBookmarkClick: (BookmarkModel) -> Unit,
  showFolderDialog: MutableState<Boolean>,
  searchInput: MutableState<TextFieldValue>
) {
  // Reading searchInput.value.text here makes every keystroke recompose and refilter the list.
  // showFolderDialogAction passes its boolean straight into the dialog visibility state.
  SortedBookmarksList(
    modifier = Modifier.fillMaxSize(),
    folderContentStateFlow = viewModel.folderContentStateFlow(),
    sortingByStateFlow = viewModel.sortingByStateFlow,
    listState = listState,
    searchInput = searchInput.value.text,
    rootId = viewModel.rootId,
    isSyncOn = syncViewModel.isSyncOn,
    bookmarkEdit = bookmarkEdit,
    bookmarkDelete = bookmarkDelete,
    onBookmarkClick = onBookmarkClick,
    showFolderDialogAction = { showFolderDialog.value = it },
    changeSelectedBookmark = { viewModel.setSelectedBookmark(it) },
    sortBookmarks = SortBookmarksReference(viewModel),
    filterBookmarks = FilterBookmarksReference(viewModel)
  )
}
