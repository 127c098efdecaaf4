/*
 * Builds a Material TopAppBar whose title and navigation slots are drawn by BookmarksTitle and
 * BookmarksNavigationIcon, and whose action slot holds a search toggle, a menu toggle and a
 * dropdown menu. The search and folder-dialog flags are MutableState owned by the caller, so this
 * code passes them to helpers rather than keeping its own copies; only the menu's open flag is
 * local. Each menu item's click handler is an object built here from the caller's callbacks, view
 * model, coroutine scope and list state, and every one of them also receives the menu flag.
 */
package com.torbelix.android.composables.bookmarks

import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconToggleButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import com.torbelix.android.repo.main.BookmarkViewModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import kotlinx.coroutines.CoroutineScope
import me.onebone.toolbar.CollapsingToolbarScope

/**
 * The bookmarks screen's toolbar (called by BookmarksScreen): title or search field, back button,
 * a search toggle and the menu with the screen's actions (sorting, new folder, new bookmark,
 * import, delete all), each action one of this package's menu actions.
 */
@Composable
internal fun CollapsingToolbarScope.BookmarksToolbar(
    searchForBookmark: MutableState<Boolean>,
    focusRequester: FocusRequester,
    searchInput: MutableState<TextFieldValue>,
    onNavigationBack: () -> Unit,
    deleteAllBookmarks: () -> Unit,
    viewModel: BookmarkViewModel,
    coroutineScope: CoroutineScope,
    listState: LazyListState,
    importBookmarks: () -> Unit,
    addNewBookmarks: () -> Unit,
    showFolderDialog: MutableState<Boolean>
) {
    // The menu flag is remembered inside the actions slot and starts false. The search toggle's
    // handler is chosen again on each recomposition from the current search flag, so it switches
    // between the on and off helpers.
    TopAppBar(
        title = { BookmarksTitle(searchForBookmark, focusRequester, searchInput) },
        navigationIcon = { BookmarksNavigationIcon(onNavigationBack) },
        backgroundColor = ASBTheme.colors.surface,
        actions = {
            val expanded = remember { mutableStateOf(false) }
            IconToggleButton(
                checked = searchForBookmark.value,
                onCheckedChange = if (searchForBookmark.value) searchForBookmarkOff(searchForBookmark)
                else searchForBookmarkOn(searchForBookmark)
            ) {
                Icon(painterResource(R.drawable.ic_search), stringResource(R.string.search_bookmarks))
            }
            IconToggleButton(checked = expanded.value, onCheckedChange = expandedOn(expanded)) {
                Icon(painterResource(R.drawable.ic_more), null)
            }
            DropdownMenu(
                expanded = expanded.value,
                onDismissRequest = expandedOff(expanded),
                modifier = Modifier.background(ASBTheme.colors.surface)
            ) {
                // Both sort actions take the view model, and the folder, add and import actions
                // take the folder flag or their callback. All five take the coroutine scope and
                // the list state.
                DropdownMenuItem(onClick = SortByTitleAction(viewModel, coroutineScope, expanded, listState)) {
                    Text(stringResource(R.string.menu_bookmarks_list_sectioning_by_title))
                }
                DropdownMenuItem(onClick = SortByDomainAction(viewModel, coroutineScope, expanded, listState)) {
                    Text(stringResource(R.string.menu_bookmarks_list_sectioning_by_domain))
                }
                DropdownMenuItem(onClick = ShowFolderDialogAction(coroutineScope, expanded, showFolderDialog, listState)) {
                    Text(stringResource(R.string.bookmarks_add_newfolder))
                }
                DropdownMenuItem(onClick = AddNewBookmarksAction(addNewBookmarks, coroutineScope, expanded, listState)) {
                    Text(stringResource(R.string.bookmarks_add_newbookmark))
                }
                DropdownMenuItem(onClick = ImportBookmarksAction(importBookmarks, coroutineScope, expanded, listState)) {
                    Text(stringResource(R.string.bookmarks_import))
                }
                // Delete all is the only action given neither the coroutine scope nor the list
                // state.
                DropdownMenuItem(onClick = DeleteAllAction(deleteAllBookmarks, expanded)) {
                    Text(stringResource(R.string.bookmarks_delete_all))
                }
            }
        }
    )
}
