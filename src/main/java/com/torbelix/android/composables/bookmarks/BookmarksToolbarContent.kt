/*
 * Builds the top bar of the bookmarks screen inside a collapsing toolbar: a search title, a back
 * button and an overflow menu of six actions. The class only stores state and callbacks handed in
 * by its caller, and its invoke extension reads them during composition. The menu's open flag is
 * local remembered state, and it is handed to every menu action and menu handler. Search mode
 * lives in the caller's searchForBookmark, which the title and both search handlers share.
 */
package com.torbelix.android.composables.bookmarks

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue

import com.torbelix.android.R
import com.torbelix.android.composables.commons.TopAppbarWithSearchAndMenu
import com.torbelix.android.repo.main.BookmarkViewModel
import com.torbelix.android.ui.theme.ASBTheme

import kotlinx.coroutines.CoroutineScope

import me.onebone.toolbar.CollapsingToolbarScope

/**
 * searchForBookmark, searchInput and showFolderDialog are MutableState objects owned by the
 * caller, so a write made through them here is also seen by the caller's composition; dirty is
 * only passed on to NavigationIconButton.
 */
class BookmarksToolbarContent(
    private val searchForBookmark: MutableState<Boolean>,
    private val focusRequester: FocusRequester,
    private val searchInput: MutableState<TextFieldValue>,
    private val onNavigationBack: () -> Unit,
    private val dirty: Int,
    private val deleteAllBookmarks: () -> Unit,
    private val viewModel: BookmarkViewModel,
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState,
    private val importBookmarks: () -> Unit,
    private val addNewBookmarks: () -> Unit,
    private val showFolderDialog: MutableState<Boolean>,
) {

    @Composable
    fun CollapsingToolbarScope.invoke() {
        TopAppBar(
            title = {
                SearchBarTitle(searchForBookmark, focusRequester, searchInput)
            },
            navigationIcon = {
                NavigationIconButton(onNavigationBack, dirty)
            },
            actions = {
                val menuExpanded = remember {
                    // Starts closed; remember keeps the flag across recompositions of the actions
                    // slot, but it resets to false if that slot leaves composition.
                    mutableStateOf(false)
                }

                val handleSearch = remember(searchForBookmark) { SearchSubmitHandler(searchForBookmark) }
                val closeSearch = remember(searchForBookmark) { SearchDismissHandler(searchForBookmark) }
                val toggleMenu = remember(menuExpanded) { MenuExpandedHandler(menuExpanded) }

                TopAppbarWithSearchAndMenu(
                    searchMode = searchForBookmark.value,
                    onSubmitSearch = handleSearch,
                    onDismissSearch = closeSearch,
                    menuExpanded = menuExpanded.value,
                    onMenuExpandedChange = toggleMenu
                ) {
                    // Visibility follows menuExpanded.value, so the menu opens and closes only
                    // through writes to that flag.
                    DropdownMenu(
                        expanded = menuExpanded.value,
                        onDismissRequest = remember(menuExpanded) { MenuDismissHandler(menuExpanded) },
                        modifier = Modifier.background(ASBTheme.colors.surface)
                    ) {
                        DropdownMenuItem(
                            onClick = SortByLastDeletedAction(viewModel, this@BookmarksToolbarContent.coroutineScope, menuExpanded, listState),
                            content = {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    // contentDescription is null because the text beside the icon
                                    // names the action; every item repeats this pattern.
                                    Icon(painter = painterResource(id = R.drawable.ic_bookmark_delete_stroke), contentDescription = null)
                                    Text(text = stringResource(id = R.string.bookmarks_sort_by_last_deleted))
                                }
                            }
                        )
                        DropdownMenuItem(
                            onClick = SortByLastAddedAction(viewModel, this@BookmarksToolbarContent.coroutineScope, menuExpanded, listState),
                            content = {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Icon(painter = painterResource(id = R.drawable.ic_bookmark_add_stroke), contentDescription = null)
                                    Text(text = stringResource(id = R.string.bookmarks_sort_by_last_added))
                                }
                            }
                        )
                        // The only menu action wrapped in remember, keyed on both the menu flag
                        // and the callback, and the only one given neither the coroutine scope nor
                        // the list state.
                        DropdownMenuItem(
                            onClick = remember(menuExpanded, deleteAllBookmarks) { DeleteAllAction(deleteAllBookmarks, menuExpanded) },
                            content = {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Icon(painter = painterResource(id = R.drawable.ic_bookmark_remove_stroke), contentDescription = null)
                                    Text(text = stringResource(id = R.string.bookmarks_delete_all))
                                }
                            }
                        )
                        DropdownMenuItem(
                            onClick = ImportBookmarksAction(importBookmarks, this@BookmarksToolbarContent.coroutineScope, menuExpanded, listState),
                            content = {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Icon(painter = painterResource(id = R.drawable.ic_import), contentDescription = null)
                                    Text(text = stringResource(id = R.string.bookmarks_import))
                                }
                            }
                        )
                        DropdownMenuItem(
                            onClick = AddNewBookmarksAction(addNewBookmarks, this@BookmarksToolbarContent.coroutineScope, menuExpanded, listState),
                            content = {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Icon(painter = painterResource(id = R.drawable.ic_bookmark_add_stroke), contentDescription = null)
                                    Text(text = stringResource(id = R.string.bookmarks_add_bookmarks))
                                }
                            }
                        )
                        // Receives the caller's showFolderDialog state instead of a callback,
                        // unlike the import and add actions.
                        DropdownMenuItem(
                            onClick = CreateFolderAction(this@BookmarksToolbarContent.coroutineScope, menuExpanded, showFolderDialog, listState),
                            content = {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Icon(painter = painterResource(id = R.drawable.ic_folder_create), contentDescription = null)
                                    Text(text = stringResource(id = R.string.bookmarks_create_folder))
                                }
                            }
                        )
                    }
                }
            },
            backgroundColor = ASBTheme.colors.surface
        )
    }
}
