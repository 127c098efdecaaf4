/*
 * Shows the bookmarks of one folder as a Compose screen and connects the screen's callbacks to
 * view models, navigation and sync. The folder id comes from the arguments in createView. The zone
 * id is read in onViewCreated and resolved through zoneViewModel into the zone field, which folder
 * and URL clicks read. Deletions use a pending slot in BookmarkViewModel: delete sets
 * bookmarkToRemove, undo clears it, and removeBookmark runs when the snackbar closes without undo
 * and again in onPause. Each removal passes a callback that schedules a sync update for the
 * default sync target zone, if one is set.
 */
package com.torbelix.android.fragments.main.bookmark

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.google.android.material.snackbar.Snackbar
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.bookmarks.BookmarksScreen
import com.torbelix.android.core.R
import com.torbelix.android.foreground.MainContentViewModel
import com.torbelix.android.fragments.main.AMainFragment
import com.torbelix.android.repo.main.BookmarkViewModel
import com.torbelix.android.repo.main.SyncViewModel
import com.torbelix.android.repo.main.models.BookmarkModel
import com.torbelix.android.repo.main.models.Zone
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.TAlf

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

import org.apache.commons.lang3.StringUtils

@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@AndroidEntryPoint(AMainFragment::class)
class BookmarksFragment : Hilt_BookmarksFragment() {

    /**
     * Stays null until the zone flow emits while the view is started. The click handlers
     * dereference it with !!, so they expect a zone by the time a folder or URL is clicked.
     */
    private var zone: Zone? = null

    private val logger = TAlf("bookmarks")

    /**
     * This view model is scoped to this fragment, so each folder level on the back stack keeps its
     * own folderId and pending removal. The main-content and sync view models are shared across
     * the activity.
     */
    private val bookmarkViewModel: BookmarkViewModel by viewModels()

    private val mainContentViewModel: MainContentViewModel by activityViewModels()

    private val syncViewModel: SyncViewModel by activityViewModels()

    override val screen = TrackedScreen.BookmarksList

    override val layoutResource = R.layout.fr_bookmarks

    override val currentDestinationId: Int = R.id.nav_bookmarks

    override val themeResource: Int = com.torbelix.android.ui.R.style.TentaTheme_DarkActionBar

    /**
     * Builds the view through the superclass, then looks up the ComposeView by id in it and sets
     * its content. The fragment_main layout resource must therefore contain
     * compose_view_bookmarks.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = super.createView(inflater, container)

        // resolve the bookmark id of the current bookmark and the zone we're in, or fail
        val navArgs = BookmarksFragmentArgs.fromBundle(requireArguments())

        // setup folderId in view model
        bookmarkViewModel.folderId = navArgs.folderId

        // compose the bookmarks screen
        val composeView = view.findViewById<ComposeView>(R.id.compose_view_bookmarks)
        composeView.setContent {
            ASBTheme {
                // Composes nothing while the fragment has no view, because the callbacks below use
                // requireView and requireContext.
                if(this.view == null) return@ASBTheme

                BookmarksScreen(deleteAllBookmarks = {
                  bookmarkViewModel.deleteAllBookmarks {
                      syncViewModel.defaultSyncTargetZoneId?.let {
                          // The zone id is converted to Long before scheduling. Nothing is
                          // scheduled when no default sync target zone is set.
                          syncViewModel.scheduleUpdate(it.toLong(), 32904)
                      }
                  }
                }, importBookmarks = {
                  analyticsManager.recordInteraction(screen, "import")
                  Toast.makeText(requireContext(), com.torbelix.android.ui.R.string.uc, Toast.LENGTH_SHORT).show()
                }, addNewBookmarks = {
                  analyticsManager.recordInteraction(screen, "add_bookmark")
                  val action =
                      BookmarksFragmentDirections.actionBookmarksToBookmarkeditor(
                          bookmarkViewModel.folderId,
                          null
                      )
                  navigate(action)
                }, onNavigationBack = {
                  popBackStack()
                }, bookmarkEdit = { bookmarkModel: BookmarkModel ->
                  if(!bookmarkModel.isFolder) {
                    // open the bookmark in the editor
                    val action =
                        BookmarksFragmentDirections.actionBookmarksToBookmarkeditor(
                            bookmarkViewModel.folderId,
                            bookmarkModel
                        )
                    // Both new and edited bookmarks go to the editor with the current folderId. A
                    // new bookmark passes null instead of a model. Folders never open the editor
                    // here, but the edit interaction is still recorded.
                    navigate(action)
                  }
                  analyticsManager.recordInteraction(screen, "edit")
                }, bookmarkDelete = { bookmarkModel ->
                  // let the user confirm the remove operation
                  bookmarkViewModel.bookmarkToRemove = bookmarkModel
                  try {
                    // Setting bookmarkToRemove first means the removal is already pending even if
                    // the snackbar cannot be shown. In that case onPause still commits it.
                    Snackbar.make(requireView(), getString(com.torbelix.android.ui.R.string.msg_deleted, bookmarkModel.title), Snackbar.LENGTH_LONG)
                        .setAction(com.torbelix.android.ui.R.string.undo) { bookmarkViewModel.bookmarkToRemove = null }
                        .addCallback(object : Snackbar.Callback() {
                          override fun onDismissed(snackbar: Snackbar, event: Int) {
                            super.onDismissed(snackbar, event)
                            // A timeout, swipe or replacement commits the removal. Only a press of
                            // the undo action, which already cleared bookmarkToRemove, skips it.
                            if (event != DISMISS_EVENT_ACTION) {
                              bookmarkViewModel.removeBookmark {
                                syncViewModel.defaultSyncTargetZoneId?.let {
                                    syncViewModel.scheduleUpdate(it.toLong(), 32904)
                                }
                              }
                            }
                          }
                        })
                        .show()
                  } catch (e: IllegalStateException) {
                    // requireView throws IllegalStateException when the fragment has no view, so
                    // the failure is only logged.
                    logger.w { "could not display toast message, no view!" }
                  }
                  analyticsManager.recordInteraction(screen, "delete")
                }, onBookmarkClick = { bookmarkModel ->
                  if(bookmarkModel.isFolder) {
                    // open the folder content
                    val action = BookmarksFragmentDirections.actionGlobalToBookmarks(
                        zone!!.id, bookmarkModel.id, bookmarkModel.title
                    )
                    // Opening a folder navigates to another instance of this screen. It passes the
                    // same zone id, the folder's id and the folder's title.
                    navigate(action)
                  } else {
                    // open the actual bookmarked url
                    analyticsManager.recordInteraction(screen, "open_in_current_mode")
                    // isBlank treats null, empty and whitespace-only URLs alike, so such bookmarks
                    // are only logged.
                    if (StringUtils.isBlank(bookmarkModel.url)) {
                      logger.w { "with invalid url!" }
                    } else {
                      val currentZone = zone
                      logger.d { "opening $bookmarkModel in %zone" }
                      // propose content
                      mainContentViewModel.proposeContent(currentZone!!.id, bookmarkModel.url)
                      // and return to initial screen
                      popBackStack(R.id.nav_main, false)
                    }
                  }
                })
            }
        }

        return view
    }

    /**
     * Commits any removal still pending when the fragment pauses, including one whose snackbar is
     * still visible, before the superclass pause runs.
     */
    override fun onPause() {
        // remove the bookmark pending removal, then sync
        bookmarkViewModel.removeBookmark {
            syncViewModel.defaultSyncTargetZoneId?.let {
                syncViewModel.scheduleUpdate(it.toLong(), 32904)
            }
        }
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // resolve the bookmark id of the current bookmark and the zone we're in, or fail
        val navArgs = BookmarksFragmentArgs.fromBundle(requireArguments())

        // The flow is created once per view. Collection is tied to viewLifecycleOwner, so it stops
        // when the view is destroyed.
        val zoneChanges = zoneViewModel.loadZoneChanges(navArgs.zoneId)
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // The block restarts each time the view lifecycle reaches STARTED. Together with
            // take(1), zone is set again from one fresh emission on every restart.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // take only the first zone emitted while started
                zoneChanges
                    .take(1)
                    .collect {
                        zone = it
                        if (zone == null) {
                            // A null emission throws inside the coroutine instead of leaving zone
                            // unset.
                            throw IllegalArgumentException("started without a zone being provided!")
                        }
                        logger.d { "for zone $zone" }
                    }
            }
        }
    }
}
