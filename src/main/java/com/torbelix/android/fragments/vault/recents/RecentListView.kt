/*
 * Shows recently used files as a newest-first grid, capping it at a resource-defined count and
 * turning the last slot into a "+N" tile that opens the full recent list. Each constructor fixes
 * the view options. setListener wraps the caller's listener so that loading and opening pass
 * through this class first, while thumbnails go straight to the caller. setNavigator must be
 * called before the expand tile can be tapped. setContainer is optional and lets the view hide an
 * enclosing view when there are no recents.
 */
package com.torbelix.android.fragments.vault.recents

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import com.google.android.material.snackbar.Snackbar
import com.torbelix.android.components.widgets.SectionedListAdapter
import com.torbelix.android.fragments.vault.MediaListAdapter
import com.torbelix.android.fragments.vault.MediaListView
import com.torbelix.android.fragments.vault.MediaListViewOptions
import com.torbelix.android.fragments.vault.utils.NavigationBar
import com.torbelix.android.ui.R
import com.torbelix.android.vault.fileinfo.FileInfo
import com.torbelix.android.vault.filemanager.FileManager
import java.io.File
import java.util.Date

class RecentListView : MediaListView {

    /**
     * Used only to open the full recent list from the expand tile, and dereferenced with !! there.
     */
    private var navigator: NavigationBar.IMediaNavigator? = null
    /**
     * Optional enclosing view, hidden when there are no recent files and shown otherwise.
     */
    private var container: View? = null

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // Every constructor sets the same grid, time-sorted, descending options, so the view looks
        // the same however it is created.
        applyDefaultViewOptions()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        applyDefaultViewOptions()
    }

    constructor(context: Context?) : super(context) {
        applyDefaultViewOptions()
    }

    override fun createAdapter(
        viewOptions: MediaListViewOptions,
        heading: SectionedListAdapter.Heading?
    ) : MediaListAdapter {
        // The view itself serves as both the click listener and the thumbnail loader for the
        // adapter.
        return RecentListAdapter(context, this, viewOptions, heading, this)
    }

    override fun setListener(listener: MediaListView.MediaListListener) {
        // Wraps the caller's listener. Thumbnail loading passes through unchanged, loading adds
        // the expand tile, opening checks for missing local files, and folder opening is ignored.
        super.setListener(object : MediaListView.MediaListListener {
            override fun loadData(callback: FileManager.Callback<List<FileInfo>>) {
                // expandTo is both the number of recent files requested and the number of tiles
                // shown.
                val expandTo = resources.getInteger(R.integer.media_vault_recent_count)
                FileManager.getFor(context, fileSystem!!).listRecent(expandTo, object : FileManager.Callback<FileManager.RecentFiles?> {
                    override fun onSuccess(recentFiles: FileManager.RecentFiles?) {
                        var totalCount: Int
                        var files: MutableList<FileInfo>
                        // A null result is treated as an empty list, which also hides the
                        // container below.
                        if (recentFiles == null) {
                            files = ArrayList(0)
                            totalCount = 0
                        } else {
                            totalCount = recentFiles.totalCount
                            files = recentFiles.topFiles.toMutableList()
                        }
                        // Example: with expandTo 8 and totalCount 20, the file at index 7 is
                        // dropped and a tile labelled +13 is appended. The 8 tiles then stand for
                        // 7 shown files and 13 hidden ones.
                        if (totalCount > expandTo && files.isNotEmpty()) {
                            files.removeAt(expandTo - 1)  // last slot becomes the expand item
                            val name: String = "+%d".format(totalCount - expandTo + 1)
                            // Placeholder entry with an empty path, zero size and epoch timestamp.
                            // Its class alone marks it as the expand tile for the adapter and for
                            // openFile.
                            files.add(RecentExpandFileInfo("", FileInfo.Type.GENERIC_FILE, name, 0, Date(0)))
                        }
                        // Visibility follows the reported totalCount, not the size of the trimmed
                        // list.
                        container?.visibility = if (totalCount <= 0) View.GONE else View.VISIBLE
                        callback.onSuccess(files)
                    }

                    override fun onFailure() {
                        callback.onFailure()
                    }
                })
            }

            override fun loadThumbnail(file: FileInfo, callback: FileManager.Callback<Bitmap?>): Runnable {
                return listener.loadThumbnail(file, callback)
            }

            override fun openFile(fileInfo: FileInfo) {
                // The expand tile has no real file behind it, so it navigates to the full recent
                // list for the current file system instead.
                if (fileInfo is RecentExpandFileInfo) {
                    navigator!!.goToRecentFiles(fileSystem!!)
                } else {
                    // Only local files are checked for existence; files on other file systems are
                    // handed to the caller's listener directly.
                    if (fileSystem == FileManager.FileSystem.LOCAL) {
                        val localFile = File(fileInfo.path)
                        if (!localFile.exists()) {
                            handleInvalidFile(fileInfo.path)
                            return
                        }
                    }
                    listener.openFile(fileInfo)
                }
            }

            override fun openFolder(fileInfo: FileInfo) {
                // nop
            }
        })
    }

    fun applyDefaultViewOptions() {
        viewOptions = MediaListViewOptions(
            MediaListAdapter.ViewAs.GRID,
            MediaListAdapter.SortBy.TIME_NOSECT,
            MediaListAdapter.SortDirection.DESCENDING
        )
    }

    /**
     * Tells the user the file is gone, removes its path from the stored recents and reloads so the
     * grid no longer shows it. The message is parsed as HTML, so formatting in the string resource
     * is rendered.
     */
    fun handleInvalidFile(path: String) {
        val message = context.getString(R.string.mv_recent_notfound, File(path).name)
        Snackbar.make(
            this,
            HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY),
            Snackbar.LENGTH_LONG
        ).show()
        // clear missing file from recents list
        FileManager.getFor(context, fileSystem!!).clearInvalidRecent(path)
        reload(false, fileSystem)
    }

    fun setContainer(container: View?) {
        this.container = container
    }

    fun setNavigator(navigator: NavigationBar.IMediaNavigator?) {
        this.navigator = navigator
    }

    /**
     * Marker subclass that lets the adapter and openFile tell the expand tile apart from real
     * files by a type check.
     */
    class RecentExpandFileInfo(
        path: String,
        type: FileInfo.Type,
        name: String,
        size: Long,
        timestamp: Date?
    ) : FileInfo(path, type, name, size, timestamp)

    class RecentListAdapter(
            context: Context, listener: MediaListAdapter.MediaListClickListener,
            viewOptions: MediaListViewOptions, heading: SectionedListAdapter.Heading?,
            loader: MediaListAdapter.MediaThumbnailLoader?)
        : MediaListAdapter(context, listener, viewOptions, heading, loader) {

        companion object {
            /**
             * Returned for the expand tile so that onCreateItemViewHolder can inflate its own
             * layout for it.
             */
            private const val EXPAND_RECENT_ITEM: Int = 6
        }

        override fun getItemViewType(fileInfo: FileInfo): Int {
            if (fileInfo is RecentExpandFileInfo) {
                return EXPAND_RECENT_ITEM
            }
            val viewType = super.getItemViewType(fileInfo)
            // Base view type 5 is remapped to 3, so those items get the same holder and layout as
            // type 3 items in this list.
            return if (viewType == 5) 3 else viewType
        }

        override fun onCreateItemViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup, viewType: Int
        ): MediaListAdapter.MediaViewHolder {
            return if (viewType == EXPAND_RECENT_ITEM) {
                val view = inflater.inflate(
                    com.torbelix.android.core.R.layout.vault_list_item_recent_expand, parent, false
                )
                // The expand layout is wrapped in the plain base holder type.
                MediaViewHolder(view)
            } else {
                super.onCreateItemViewHolder(inflater, parent, viewType)
            }
        }
    }
}
