/*
 * Shows a Compose screen for creating or editing a bookmark inside a fragment whose layout hosts a
 * ComposeView. The navigation arguments supply either an existing bookmark or a parent id, and the
 * parent id is used to build a blank model with id 0. When the screen reports a save, the title
 * and url are written into that same model. The model is then inserted or updated, a sync update
 * is scheduled if a default zone exists, the action is recorded, and the fragment pops itself.
 */
package com.torbelix.android.fragments.main.bookmark

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.WindowCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.bookmarks.BookmarkEditorScreen
import com.torbelix.android.fragments.main.AMainFragment
import com.torbelix.android.repo.main.BookmarkViewModel
import com.torbelix.android.repo.main.SyncViewModel
import com.torbelix.android.repo.main.models.BookmarkModel
import com.torbelix.android.ui.theme.ASBTheme
import dagger.hilt.android.AndroidEntryPoint
import java.util.Date
import com.torbelix.android.core.R as CoreR
import com.torbelix.android.ui.R as UiR

@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@AndroidEntryPoint(AMainFragment::class)
class BookmarkEditorFragment : Hilt_BookmarkEditorFragment() {

    override val screen = TrackedScreen.EditBookmark
    override val layoutResource = CoreR.layout.fr_bookmarkeditor
    override val themeResource = UiR.style.TentaTheme_DarkActionBar
    override val currentDestinationId = CoreR.id.nav_bookmarkeditor

    private val bookmarkViewModel by viewModels<BookmarkViewModel>()
    private val syncViewModel by activityViewModels<SyncViewModel>()

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = super.createView(inflater, container)
        // Passing true lays the activity's content out inside the system bars rather than behind
        // them.
        WindowCompat.setDecorFitsSystemWindows(requireActivity().window, true)
        val args = BookmarkEditorFragmentArgs.fromBundle(requireArguments())
        // The id of 0L marks the model as new, and onSaveBookmark relies on that to choose insert
        // over update.
        val bookmarkModel = args.bookmark ?: BookmarkModel(
            0L,
            args.parentId,
            false,
            "",
            "",
            0L,
            "not saved directly so could be anything",
            null,
            Date()
        )

        view.findViewById<ComposeView>(CoreR.id.compose_view_bookmarkeditor).setContent {
            ASBTheme {
                // The fragment's view is null outside its view lifecycle, so the editor is
                // composed only while a view exists.
                this@BookmarkEditorFragment.view?.let {
                    BookmarkEditorScreen(it, bookmarkModel, onClickSave = { title, url ->
                        onSaveBookmark(bookmarkModel, title, url)
                    })
                }
            }
        }

        return view
    }

    private fun onSaveBookmark(bookmarkModel: BookmarkModel, title: String, url: String) {
        // This changes the instance passed in, which is the same object captured by the Compose
        // save lambda.
        bookmarkModel.apply {
            this.title = title
            this.url = url
        }
        // For example, a fresh model with id 0 is inserted, while a bookmark from the arguments
        // with a nonzero id is updated.
        if (bookmarkModel.id == 0L) {
            bookmarkViewModel.insertBookmark(bookmarkModel)
        } else {
            bookmarkViewModel.updateBookmark(bookmarkModel)
        }

        // With no default zone set, no sync update is scheduled.
        syncViewModel.defaultSyncTargetZoneId?.let {
            syncViewModel.scheduleUpdate(
                it.toLong(),
                32904
            )
        }

        analyticsManager.recordInteraction(screen, "save")
        popBackStack()
    }

}
