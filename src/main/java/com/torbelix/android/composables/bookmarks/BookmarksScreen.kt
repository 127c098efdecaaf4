/*
 * Builds the bookmarks screen as a collapsing toolbar scaffold, with BookmarksToolbar on top and
 * BookmarksScreenContent as the body. Both parts receive the same view model, search input,
 * folder-dialog flag and list state, which are created once here so that both parts stay in sync.
 * While the folder flag is true, the screen records folder creation on the view model and shows
 * FolderDialog. A LaunchedEffect hands focus handling to bookmarksScreenFocusEffect each time
 * search mode is switched on or off.
 */
package com.torbelix.android.composables.bookmarks

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalElevationOverlay
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torbelix.android.repo.main.BookmarkViewModel
import com.torbelix.android.repo.main.SyncViewModel
import com.torbelix.android.repo.main.models.BookmarkModel
import com.torbelix.android.utils.collectAsStateLifecycleAware
import me.onebone.toolbar.CollapsingToolbarScaffold
import me.onebone.toolbar.ScrollStrategy
import me.onebone.toolbar.rememberCollapsingToolbarScaffoldState

@ExperimentalMaterialApi
@ExperimentalFoundationApi
@ExperimentalComposeUiApi
@Composable
fun BookmarksScreen(
    viewModel: BookmarkViewModel = viewModel(),
    syncViewModel: SyncViewModel = viewModel(),
    deleteAllBookmarks: () -> Unit,
    importBookmarks: () -> Unit,
    addNewBookmarks: () -> Unit,
    onNavigationBack: () -> Unit,
    bookmarkEdit: (BookmarkModel) -> Unit,
    bookmarkDelete: (BookmarkModel) -> Unit,
    onBookmarkClick: (BookmarkModel) -> Unit
) {
    // Kept with rememberSaveable so search mode and the dialog flag survive configuration changes
    // and restored instance state.
    val searchForBookmark = rememberSaveable { mutableStateOf(false) }
    val showFolderDialog = rememberSaveable { mutableStateOf(false) }
    // TextFieldValue needs its own Saver to be saveable, and the Saver keeps both the text and the
    // cursor selection.
    val searchInput = rememberSaveable(stateSaver = TextFieldValue.Saver) {
        mutableStateOf(TextFieldValue(""))
    }
    // Holds null when no bookmark is selected, and then the folder dialog gets a null title.
    val selectedBookmark = viewModel.selectedBookmarkStateFlow.collectAsStateLifecycleAware()
    // Remembered so the toolbar and the focus effect use one FocusRequester across recompositions.
    val focusRequester = remember { FocusRequester() }
    val collapsingToolbarScaffoldState = rememberCollapsingToolbarScaffoldState()
    // Created here rather than inside the body so the toolbar and the content both work on the
    // same list scroll position.
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    // With the elevation overlay set to null, Material surfaces below do not get the dark-theme
    // elevation tint, so elevated parts keep their plain colours.
    CompositionLocalProvider(LocalElevationOverlay provides null) {
        // Bookmark list and other actions
        CollapsingToolbarScaffold(
            modifier = Modifier.fillMaxSize(),
            scrollStrategy = ScrollStrategy.EnterAlwaysCollapsed,
            state = collapsingToolbarScaffoldState,
            toolbar = {
                BookmarksToolbar(
                    searchForBookmark = searchForBookmark,
                    focusRequester = focusRequester,
                    searchInput = searchInput,
                    onNavigationBack = onNavigationBack,
                    deleteAllBookmarks = deleteAllBookmarks,
                    viewModel = viewModel,
                    coroutineScope = coroutineScope,
                    listState = listState,
                    importBookmarks = importBookmarks,
                    addNewBookmarks = addNewBookmarks,
                    showFolderDialog = showFolderDialog
                )
            },
            body = {
                BookmarksScreenContent(
                    viewModel = viewModel,
                    syncViewModel = syncViewModel,
                    listState = listState,
                    bookmarkEdit = bookmarkEdit,
                    bookmarkDelete = bookmarkDelete,
                    showFolderDialog = showFolderDialog,
                    searchInput = searchInput,
                    onBookmarkClick = onBookmarkClick
                )
            }
        )
        // Dismissing and the negative button both only clear the flag. The positive button passes
        // the entered folder name, together with the selected-bookmark state and the flag, to
        // createFolderFromDialog.
        if (showFolderDialog.value) {
            //Manually record folder creation
            viewModel.recordAddNewFolder()
            //Show folder dialog
            FolderDialog(
                folderTitle = selectedBookmark.value?.title,
                onDismiss = { showFolderDialog.value = false },
                onNegativeClick = { showFolderDialog.value = false },
                onPositiveClick = {
                    createFolderFromDialog(
                        viewModel = viewModel,
                        selectedBookmark = selectedBookmark,
                        showFolderDialog = showFolderDialog,
                        folderName = it
                    )
                }
            )
        }
        // Effect to handle search input focus
        LaunchedEffect(searchForBookmark.value) {
            // Keyed on the flag's value, so this runs on first composition and again on each
            // toggle, and any earlier run is cancelled before the new one starts.
            bookmarksScreenFocusEffect(
                focusRequester = focusRequester,
                searchForBookmark = searchForBookmark,
                searchInput = searchInput
            )
        }
    }
}
