@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package com.torbelix.android.fragments.vault

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.components.cm.CM
import com.torbelix.android.core.NavVaultDirections
import com.torbelix.android.core.R
import com.torbelix.android.fragments.vault.downloads.VaultDownloadManagerFragmentArgs
import com.torbelix.android.metafs.data.MetaFsRepository
import com.torbelix.android.metafs.repo.models.MetaFsDownloadCounter
import com.torbelix.android.utils.Logger
import com.torbelix.android.vault.fileinfo.FileInfo
import com.torbelix.android.vault.filemanager.FileManager
import com.torbelix.android.vault.filemanager.VaultFileManager
import com.torbelix.android.vault.utils.PathUtil
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The vault's main screen: the media list of the folder its arguments name (the vault's root by default), with the
 * download counter shown in the app bar. A folder opens as a new vaultMain, a file in its viewer; a long press
 * selects, and the selection's delete can be undone until its snack goes.
 */
@AndroidEntryPoint(VaultBaseFragment::class)
class VaultMainFragment : Hilt_VaultMainFragment(), MediaListView.MediaListListener,
    MediaListView.MediaListSelectListener {

    override val screen = TrackedScreen.MediaVaultHome

    override val layoutResource = R.layout.fr_vault_main

    override val currentDestinationId = R.id.vaultMain

    override val titleResource: Int get() = com.torbelix.android.ui.R.string.mv_title_root_vault

    @Inject
    lateinit var metaFsRepository: MetaFsRepository

    private val savedStateVM: LocalSavedStateVM by viewModels()

    /** The layout's media list, absent while there is no view. */
    internal val mediaListView: MediaListView?
        get() = view?.findViewById(R.id.media_list)

    fun getLocalSavedStateVM(): LocalSavedStateVM = savedStateVM

    /** The rooted path listed (vault/... or local/...). */
    private val path: String
        get() = arguments?.let { VaultMainFragmentArgs.fromBundle(it).path } ?: FileManager.FileSystem.VAULT.rootPath

    private val fileSystem get() = FileManager.FileSystem.getFor(path)

    /** The listed folder's file manager: one for the list, its thumbnails and deletes. */
    private val fileManager by lazy { FileManager.getFor(requireContext(), fileSystem) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The vault's root folders (one per kind), which its lists and the default download folders read.
        VaultFileManager.assureRootFolders(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // a download notification's link (TentaApplication.MetaIntentProvider) names the download manager, no folder:
        // it opens once, over the vault's root
        if (path == "action.downloads") {
            requireArguments().putString("path", FileManager.FileSystem.VAULT.rootPath)
            navController?.navigate(R.id.action_vaultMain_to_vaultDownloadManager, VaultDownloadManagerFragmentArgs(true).toBundle())
        }
        setHasOptionsMenu(true)
        appBar.navigationBar.setPath(path)
        mediaListView?.let { list ->
            list.fileSystem = fileSystem
            list.setListener(this)
            list.setSelectListener(this)
            list.isSelectEnabled = true
            list.reload(true, fileSystem)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            collectDownloadCounters(viewLifecycleOwner, metaFsRepository.loadDownloadCounter())
        }
        if (!savedStateVM.permissionCmHandled) {
            CM.PERM_STORAGE.tryIntercept(this).onFirst(ViewCreatedPermissionHandler(this))
        }
    }

    override fun loadData(callback: FileManager.Callback<List<FileInfo>>) =
        fileManager.list(PathUtil.getPhysicalPath(path), callback)

    override fun loadThumbnail(fileInfo: FileInfo, callback: FileManager.Callback<Bitmap>): Runnable =
        fileManager.loadThumbnail(fileInfo, callback) ?: FileManager.NO_OP

    /** A listed file's rooted path: vault paths under the vault's root, local ones in place of the storage's. */
    private fun rootedPath(file: FileInfo): String = if (fileSystem == FileManager.FileSystem.LOCAL)
        file.path.replace(Environment.getExternalStorageDirectory().absolutePath, FileManager.FileSystem.LOCAL.rootPath)
    else PathUtil.getRootedPath(FileManager.FileSystem.VAULT, file.path)

    override fun openFolder(folder: FileInfo) = navigate(NavVaultDirections.actionGlobalVaultMain(rootedPath(folder)))

    override fun openFile(file: FileInfo) {
        val filePath = rootedPath(file)
        when (file.type) {
            FileInfo.Type.IMAGE_FILE -> navigate(NavVaultDirections.actionGlobalImageViewer(filePath))
            FileInfo.Type.VIDEO_FILE, FileInfo.Type.AUDIO_FILE -> navigate(NavVaultDirections.actionGlobalExoViewer(filePath))
            FileInfo.Type.EBOOK_FILE -> navigate(NavVaultDirections.actionGlobalBookViewer(filePath))
            FileInfo.Type.PDF_FILE -> navigate(NavVaultDirections.actionGlobalPdfViewer(filePath))
            else -> {}
        }
    }

    /** The selection's menu shows while the list is in select mode. */
    override fun onSelectModeChanged(selectMode: Boolean) {
        activity?.invalidateOptionsMenu()
    }

    override fun onSelectionChanged() {}

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        if (mediaListView?.isSelectMode == true) inflater.inflate(R.menu.vault_folder_select, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Logger.METAFS.d(SelectionItemClickedLog(this, item))
        return when (item.itemId) {
            R.id.action_delete -> {
                deleteSelected()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The selected files leave the list at once; they are deleted when the snack goes without its undo, which puts
     * them back instead.
     */
    private fun deleteSelected() {
        val list = mediaListView ?: return
        val files = list.selectedFiles
        if (files.isEmpty()) return
        list.removeSelected()
        list.setSelectMode(false)
        files.forEach { it.isSelected = false }
        Snackbar.make(requireView(), getString(com.torbelix.android.ui.R.string.mv_delete_result, files.size), Snackbar.LENGTH_LONG)
            .setAction(com.torbelix.android.ui.R.string.dialog_undo) { mediaListView?.add(files) }
            .addCallback(object : Snackbar.Callback() {
                override fun onDismissed(snackbar: Snackbar, event: Int) {
                    if (event != DISMISS_EVENT_ACTION) fileManager.delete(files, DeleteSnackCallback(this@VaultMainFragment, files))
                }
            })
            .show()
    }

    /** Shows the count of downloads in progress as the app bar's subtitle, none when idle. */
    internal fun updateDownloadCounter(counter: MetaFsDownloadCounter) {
        appBar.toolbar.subtitle = if (counter.progress > 0) counter.progress.toString() else null
    }

    /** Shows [message] formatted with [count]; [indefinite] keeps it until dismissed. */
    internal fun showSnack(indefinite: Boolean, @StringRes message: Int, count: Int) {
        val view = view ?: return
        Snackbar.make(view, getString(message, count),
            if (indefinite) Snackbar.LENGTH_INDEFINITE else Snackbar.LENGTH_LONG).show()
    }

    /** The screen's state kept across process death. */
    @HiltViewModel
    class LocalSavedStateVM @Inject constructor(
        private val savedStateHandle: SavedStateHandle
    ) : ViewModel() {

        val permissionCmHandled: Boolean get() = savedStateHandle[KEY_PERMISSION_CM_HANDLED] ?: false

        fun setPermissionCmHandled(handled: Boolean) {
            savedStateHandle[KEY_PERMISSION_CM_HANDLED] = handled
        }

        private companion object {
            const val KEY_PERMISSION_CM_HANDLED = "permission_cm_handled"
        }
    }
}
