/*
 * Shows the vault's download history in a RecyclerView and lets the user open, pause, resume,
 * cancel, retry and clear downloads. onViewCreated builds the adapter with a row click listener
 * and a thumbnail loader, creates a DownloadFileManager and asks it for the first list through
 * DownloadListCallback. It then collects MetaFs operation snapshots while the view is started and
 * updates or inserts single rows in place. The adapter and the file manager are set in
 * onViewCreated and dereferenced with !! by the menu and row handlers, so those handlers only work
 * after it has run.
 */
package com.torbelix.android.fragments.vault.downloads

import android.graphics.Bitmap
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator
import com.torbelix.android.analytics.IT
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.core.R
import com.torbelix.android.fragments.vault.utils.NavigationBar
import com.torbelix.android.metafs.data.MetaFsRepository
import com.torbelix.android.metafs.operation.MetaFsOperationDescriptor
import com.torbelix.android.repo.data.IMetaFsOperation
import com.torbelix.android.utils.Logger
import com.torbelix.android.vault.fileinfo.FileInfo
import com.torbelix.android.vault.filemanager.DownloadFileManager
import com.torbelix.android.vault.filemanager.FileManager
import com.torbelix.android.vault.retrieveMediaVaultManager
import com.torbelix.android.vault.utils.PathUtil
import dagger.hilt.android.AndroidEntryPoint
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch

@AndroidEntryPoint(com.torbelix.android.fragments.vault.VaultBaseFragment::class)
class VaultDownloadManagerFragment : Hilt_VaultDownloadManagerFragment(), NavigationBar.IMediaNavigator {

    override val layoutResource = R.layout.fr_vault_downloadmanager

    override val currentDestinationId = R.id.vaultDownloadManager

    // Read from the navigation arguments; decides how far popBackStack() goes back
    private var targeted =
        false

    /**
     * Null until onViewCreated creates it; the menu handler and the row callbacks assert it with
     * !!.
     */
    private var downloadFileManager: DownloadFileManager? = null
    /**
     * Internal so DownloadListCallback can fill it with query results and read its item count.
     */
    internal var downloadListAdapter: VaultDownloadListAdapter? = null

    /**
     * Injected by Hilt; its operationStateFlow drives the live row updates collected in
     * onViewCreated.
     */
    @Inject
    lateinit var metaFsRepository: MetaFsRepository

    /**
     * Evaluated on each read: dm_title when the media vault manager reports available, otherwise
     * bm_downloads.
     */
    override val titleResource: Int get() {
        val vaultManager = appContext.retrieveMediaVaultManager()
        return if (vaultManager.available) com.torbelix.android.ui.R.string.dm_title else com.torbelix.android.ui.R.string.bm_downloads
    }

    /**
     * Goes through the popBackStack override below, so the targeted flag decides how far back this
     * goes.
     */
    override fun onBackPressed() {
        popBackStack()
    }

    override fun goToRecentFiles(fileSystem: FileManager.FileSystem) {
    }

    /**
     * The path argument is ignored; targeted is cleared first so a tap in the navigation bar pops
     * one entry, not the whole vault section.
     */
    override fun goTo(path: String) {
        this.targeted=false
        popBackStack()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Drops items that other fragments already added, so only this screen's menu is shown.
        menu.clear()
        inflater.inflate(R.menu.vault_download_manager, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_clear_download_history -> {
                // After the history is cleared, the list is requested again so the adapter shows
                // what remains, through the same callback as the first load.
                downloadFileManager!!.clearHistory(0)
                downloadFileManager!!.getFiles(DownloadListCallback(this))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override val screen: TrackedScreen = TrackedScreen.MediaVaultDownloadManager

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true)

        // The navigation bar shows a vault-rooted path named after dm_title, and path taps come
        // back through goTo.
        val path = PathUtil.getRootedPath(FileManager.FileSystem.VAULT, getString(com.torbelix.android.ui.R.string.dm_title))

        appBar.navigationBar.let { navBar ->
            navBar.setNavigator(this)
            navBar.setPath(path)
        }
        val args: VaultDownloadManagerFragmentArgs =
            VaultDownloadManagerFragmentArgs.fromBundle(
                requireArguments()
            )
        // Read after the navigation bar is set up, but before any back navigation can use it.
        targeted = args.targeted


        val context = requireContext()

        // Both listeners look up the record by row index and do nothing, or return a no-op, when
        // the index has no record.
        this.downloadListAdapter = VaultDownloadListAdapter(object :
            VaultDownloadListAdapter.DownloadItemClickListener {
            override fun openFile(downloadItemIndex: Int) {
                val downloadFileInfo = downloadListAdapter!!.getDownloadFileInfo(downloadItemIndex)
                        ?: return

                // Only finished downloads open; queued, running, paused or failed entries ignore
                // the tap.
                if (downloadFileInfo.status != IMetaFsOperation.Status.SUCCEEDED) return;

                // A download with no finish time gets the current time as its date.
                val fileInfo = FileInfo(
                    downloadFileInfo.path,
                    FileInfo.getFileType(downloadFileInfo.name),
                    downloadFileInfo.name,
                    downloadFileInfo.size,
                    downloadFileInfo.finishTime ?: Date()
                )

                if (downloadFileInfo.isLocal) {
                    // Local downloads are not opened from here
                } else {
                    // Image, ebook, PDF and video files record an analytics event and then open
                    // their viewer with the vault-rooted path; other types fall through to the
                    // empty else branch.
                    when (fileInfo.type) {
                        FileInfo.Type.IMAGE_FILE -> {
                            analyticsManager.record(IT.VAULT_IMAGEVIEWER)
                            val action =
                                VaultDownloadManagerFragmentDirections.actionGlobalImageViewer(
                                    PathUtil.getRootedPath(FileManager.FileSystem.VAULT, fileInfo.path)
                                )
                            navigate(action)
                        }
                        FileInfo.Type.EBOOK_FILE -> {
                            analyticsManager.record(IT.VAULT_EBOOKREADER)
                            val action =
                                VaultDownloadManagerFragmentDirections.actionGlobalBookViewer(
                                    PathUtil.getRootedPath(FileManager.FileSystem.VAULT, fileInfo.path)
                                )
                            navigate(action)
                        }
                        FileInfo.Type.PDF_FILE -> {
                            analyticsManager.record(IT.VAULT_PDFREADER)
                            val action =
                                VaultDownloadManagerFragmentDirections.actionGlobalPdfViewer(
                                    PathUtil.getRootedPath(FileManager.FileSystem.VAULT, fileInfo.path)
                                )
                            navigate(action)
                        }
                        FileInfo.Type.VIDEO_FILE -> {
                            analyticsManager.record(IT.VAULT_VIDEOPLAYER)
                            val action =
                                VaultDownloadManagerFragmentDirections.actionGlobalExoViewer(
                                    PathUtil.getRootedPath(FileManager.FileSystem.VAULT, fileInfo.path)
                                )
                            navigate(action)
                        }
                        // Audio opens in the same ExoPlayer viewer as video, but no analytics
                        // event is recorded.
                        FileInfo.Type.AUDIO_FILE -> {
                            val action =
                                VaultDownloadManagerFragmentDirections.actionGlobalExoViewer(
                                    PathUtil.getRootedPath(FileManager.FileSystem.VAULT, fileInfo.path)
                                )
                            navigate(action)
                        }
                        else -> {
                        }
                    }
                }
            }

            override fun onPause(downloadItemIndex: Int) {
                // Pause, resume and cancel only pass the record to the manager; unlike retry, they
                // ask for no list refresh.
                val downloadFileInfo = downloadListAdapter!!.getDownloadFileInfo(downloadItemIndex)
                downloadFileInfo?.let {
                    downloadFileManager!!.pause(downloadFileInfo)
                }
            }

            override fun onResume(downloadItemIndex: Int) {
                val downloadFileInfo = downloadListAdapter!!.getDownloadFileInfo(downloadItemIndex)
                downloadFileInfo?.let {
                    downloadFileManager!!.resume(downloadFileInfo)
                }
            }

            override fun onCancel(downloadItemIndex: Int) {
                val downloadFileInfo = downloadListAdapter!!.getDownloadFileInfo(downloadItemIndex)
                downloadFileInfo?.let {
                    downloadFileManager!!.cancel(downloadFileInfo)
                }
            }

            override fun onRetry(downloadItemIndex: Int) {
                val downloadFileInfo = downloadListAdapter!!.getDownloadFileInfo(downloadItemIndex)
                downloadFileInfo?.let {
                    downloadFileManager!!.retry(downloadFileInfo)
                    // After a retry the whole list is fetched again through DownloadListCallback.
                    downloadFileManager!!.getFiles(DownloadListCallback(this@VaultDownloadManagerFragment))
                }
            }
        },
            object : VaultDownloadListAdapter.DownloadItemThumbnailLoader {
                // Local records use the LOCAL file manager and all others use VAULT. The returned
                // Runnable comes from loadThumbnail and is asserted non-null, and a missing record
                // gets an empty Runnable, so the adapter always gets something to run.
                override fun loadThumbnail(downloadItemIndex: Int, callback: FileManager.Callback<Bitmap>): Runnable {
                    val downloadFileInfo = downloadListAdapter!!.getDownloadFileInfo(downloadItemIndex)
                    return if (downloadFileInfo != null) {
                        FileManager.getFor(
                            requireContext(),
                            if (downloadFileInfo.isLocal) FileManager.FileSystem.LOCAL else FileManager.FileSystem.VAULT
                        ).loadThumbnail(
                            FileInfo(
                                downloadFileInfo.path,
                                FileInfo.getFileType(downloadFileInfo.name),
                                downloadFileInfo.name,
                                downloadFileInfo.size,
                                downloadFileInfo.finishTime ?: Date()
                            ),
                            callback
                        )!!
                    } else {
                        Runnable {}
                    }
                }
            })
        val filesList: RecyclerView = view.findViewById(R.id.download_list)
        filesList.layoutManager = LinearLayoutManager(context)
        filesList.adapter = downloadListAdapter
        // Adds the divider drawable between rows. The next line turns off change animations, so
        // the frequent notifyItemChanged calls from operation updates redraw a row in place
        // without a crossfade.
        filesList.addItemDecoration(
            SimpleListDividerDecorator(
                AppCompatResources.getDrawable(
                    context,
                    com.torbelix.android.ui.R.drawable.vault_list_divider
                ), false
            )
        )
        (filesList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // Created only after the adapter exists, so the callback of the first getFiles call finds
        // an adapter to fill.
        downloadFileManager = DownloadFileManager(context)
        downloadFileManager!!.getFiles(DownloadListCallback(this))

        // Keeps the second element of each state pair and drops emissions where the state or that
        // element is null.
        val operationFlow = metaFsRepository.operationStateFlow
            .mapNotNull { it?.second }
        // The view's lifecycle owner, not the fragment's, so collection ends when the view is
        // destroyed and starts again with a new view.
        val owner = viewLifecycleOwner
        // Collect operation updates only while the view is at least started
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                operationFlow.cancellable().collect { operationSnapshot ->
                    if (operationSnapshot.descriptor?.type == MetaFsOperationDescriptor.Type.DOWNLOAD) {
                        // Only DOWNLOAD operations are considered, and a snapshot that converts to
                        // null is skipped after logging.
                        val downloadFile =
                            DownloadFileManager.createPendingDownloadFile(operationSnapshot)
                        Logger.METAFS.d { "updating download: $downloadFile" }
                        if (downloadFile != null) {
                            downloadListAdapter?.let { adapter ->
                                val index = adapter.getIndexOf(downloadFile)
                                if (index >= 0) {
                                    adapter.setDownloadFileInfo(index, downloadFile)
                                    adapter.notifyItemChanged(index)
                                } else if (adapter.matchesSearchQuery(downloadFile)) {
                                    adapter.insertDownloadFIleInfo(0, downloadFile)
                                    adapter.notifyItemInserted(0)
                                } else {
                                    Logger.METAFS.d { "downloadFile [${downloadFile.path}] is not in the list" }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * When targeted, pops up to and including the nav_vault destination and leaves the vault
     * section; otherwise only this entry is popped.
     */
    override fun popBackStack(): Boolean {
        Logger.NAVIGATION.d { "popping backstack while ${if (this.targeted) "" else "NOT "}targeted" }
        return if (this.targeted) {
            popBackStack(R.id.nav_vault, true)
        } else {
            super.popBackStack()
        }
    }
}
