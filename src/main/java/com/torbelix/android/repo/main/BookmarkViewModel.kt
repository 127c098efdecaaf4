/*
 * A Hilt view model for the bookmark list screen. It reads folder content and a stored sort choice
 * from repositories, sorts and filters bookmark models for display, and passes create, edit,
 * insert and delete requests to the bookmark repository, mostly inside viewModelScope coroutines.
 * The current folder id is kept in the SavedStateHandle, and folder creation, content loading and
 * removal cleanup all read it. To remove an item, callers set bookmarkToRemove and then call
 * removeBookmark.
 */
package com.torbelix.android.repo.main

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torbelix.android.analytics.AnalyticsManager
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.repo.main.models.BookmarkFolderWithContent
import com.torbelix.android.repo.main.models.BookmarkModel
import com.torbelix.android.repo.props.GlobalPropsRepository
import com.torbelix.android.sync.models.Bookmark
import dagger.hilt.android.lifecycle.HiltViewModel
import java.net.URI
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class BookmarkViewModel @Inject constructor(
    private val bookmarkRepository: BookmarkRepository,
    private val globalPropsRepository: GlobalPropsRepository,
    private val analyticsManager: AnalyticsManager,
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    companion object {
        private const val FolderIdKey = "Key.BookmarksViewModel.FolderId"

        /**
         * Global prop key that stores the chosen sort as a BookmarkSectioning ordinal.
         */
        const val GPROP_SECTIONING = "bookmark.sectioning"
    }

    /**
     * The ordinals are what gets stored, so reordering these entries changes what saved values
     * mean.
     */
    enum class BookmarkSectioning {
        TITLE,
        DOMAIN
    }

    private val mutableSelectedBookmark = MutableStateFlow<BookmarkModel?>(null)
    val selectedBookmarkStateFlow = mutableSelectedBookmark.asStateFlow()
    fun setSelectedBookmark(bookmark: BookmarkModel?) {
        mutableSelectedBookmark.value = bookmark
    }

    /**
     * Starts at -1, which matches no ordinal, so sortBookmarks sorts by id until the stored prop
     * loads. Sharing stops 5 seconds after the last subscriber leaves.
     */
    val sortingByStateFlow = globalPropsRepository.loadInt(GPROP_SECTIONING)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), -1)

    /**
     * Picks the sort key from the stored ordinal: 0 sorts by lowercased title, 1 by domain, and
     * null or any other value sorts by id.
     */
    fun sortBookmarks(bookmarks: List<BookmarkModel>, sortingByValue: Int?): List<BookmarkModel> {
        return when (sortingByValue) {
            BookmarkSectioning.TITLE.ordinal -> {
                bookmarks.sortedBy { it.title.lowercase(Locale.getDefault()) }
            }

            BookmarkSectioning.DOMAIN.ordinal -> {
                bookmarks.sortedBy {
                    try {
                        val uri = URI(it.url)
                        if (uri.host == null) {
                            uri.path.lowercase(Locale.getDefault())
                        } else {
                            uri.host.lowercase(Locale.getDefault())
                        }
                    } catch (e: Exception) {
                        it.url
                    }
                }
            }

            else -> {
                bookmarks.sortedBy {
                    it.id
                }
            }
        }
    }

    fun setInitialTitle(bookmarkId: Long, title: String) {
        bookmarkRepository.setInitialTitle(bookmarkId, title)
    }

    /**
     * Reads -1 when no folder id has been saved.
     */
    var folderId: Long
        get() {
            return savedStateHandle.get<Long?>(FolderIdKey) ?: -1L
        }
        set(value) {
            savedStateHandle.set(FolderIdKey, value)
        }

    /**
     * Does nothing for an empty name. A non-null folder is renamed through a direct repository
     * call. Otherwise a new folder is inserted under folderId, which is read before the launch.
     */
    fun createFolder(folderName: String, folder: BookmarkModel?) {
        if (!folderName.isEmpty()) {
            if (folder != null) {
                // Editing existing folder
                bookmarkRepository.updateTitle(folder.id, folderName)
            } else {
                // Creating new folder and inserting
                val parent = folderId
                viewModelScope.launch {
                    bookmarkRepository.insertBookmarkFolder(folderName, parent)
                }
            }
        }
    }

    fun updateBookmark(bookmarkModel: BookmarkModel) = viewModelScope.launch {
        bookmarkRepository.updateBookmark(bookmarkModel)
    }

    fun deleteBookmark(bookmarkId: Long) {
        viewModelScope.launch {
            bookmarkRepository.deleteBookmark(bookmarkId)
        }
    }

    /**
     * onDone runs inside the coroutine, after deleteAllBookmarks returns.
     */
    fun deleteAllBookmarks(onDone: () -> Unit) = viewModelScope.launch {
        analyticsManager.recordInteraction(TrackedScreen.BookmarksList, "delete_all")
        bookmarkRepository.deleteAllBookmarks()
        onDone()
    }

    /**
     * Reads content directly and recurses into subfolders before it deletes the folder itself.
     * Each delete runs in its own launched coroutine and is not awaited. If the content lookup
     * returns null, nothing is deleted.
     */
    fun deleteFolderRecursively(folderId: Long) {
        val folderContent = bookmarkRepository.getFolderContent(folderId)
        folderContent?.let {
            for (bookmark in folderContent.content) {
                if (bookmark.isFolder) {
                    deleteFolderRecursively(bookmark.id)
                } else {
                    deleteBookmark(bookmark.id)
                }
            }
            deleteBookmark(folderId)
        }
    }

    fun insertBookmark(bookmark: Bookmark) = viewModelScope.launch {
        bookmarkRepository.insertBookmark(bookmark)
    }

    /**
     * Uses folderId as it is at call time. Each call builds a new StateFlow, so after folderId
     * changes a caller needs to call this again.
     */
    fun folderContentStateFlow(): StateFlow<BookmarkFolderWithContent?> {
        val parent = folderId

        return bookmarkRepository
            .loadFolderContent(parent)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)
    }

    fun recordAddNewFolder() {
        analyticsManager.recordInteraction(TrackedScreen.BookmarksList, "add_folder")
    }

    fun sortByTitle() {
        analyticsManager.recordInteraction(TrackedScreen.BookmarksList, "reorder_title")
        this.globalPropsRepository.set(GPROP_SECTIONING, BookmarkSectioning.TITLE.ordinal)
    }

    fun sortByDomain() {
        analyticsManager.recordInteraction(TrackedScreen.BookmarksList, "reorder_domain")
        this.globalPropsRepository.set(GPROP_SECTIONING, BookmarkSectioning.DOMAIN.ordinal)
    }

    val rootId: Long?
        get() {
            return bookmarkRepository.getRootId()
        }

    fun getBookmark(id: Long): BookmarkModel? {
        return bookmarkRepository.getBookmark(id)
    }

    /**
     * Must be set before removeBookmark is called. While it is null, removeBookmark does nothing
     * and does not call onDone.
     */
    var bookmarkToRemove: BookmarkModel? = null

    fun removeBookmark(onDone: () -> Unit) {
        bookmarkToRemove?.let { bookmark ->
            if (bookmark.isFolder) {
                deleteFolderRecursively(bookmark.id)
            } else {
                deleteBookmark(bookmark.id)
            }
            bookmarkToRemove = null
            // Delete nested empty folders
            val cid = folderId
            // If the current folder now reads as empty, the current folder is deleted as well.
            val currentFolderContent = bookmarkRepository.getFolderContent(cid)
            if (currentFolderContent != null && currentFolderContent.content.isEmpty()) {
                deleteFolderRecursively(folderId) // delete nested empty folder
            }
            onDone()
        }
    }

    /**
     * Matches the query case-insensitively as a substring of title + "$" + url. For example,
     * "news" matches the title "Daily News", and an empty query keeps every item. Each call
     * records a "filter" interaction.
     */
    fun filterBookmarks(items: List<BookmarkModel>, query: String): List<BookmarkModel> {
        analyticsManager.recordInteraction(TrackedScreen.BookmarksList, "filter")
        val lowercaseQuery = query.lowercase()
        return items.filter {
            val resolvedName = it.title + "$" + it.url
            resolvedName.lowercase().contains(lowercaseQuery)
        }
    }


}
