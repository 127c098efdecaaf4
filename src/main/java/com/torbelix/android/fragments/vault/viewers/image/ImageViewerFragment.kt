/*
 * Shows the vault images of one folder in a swipeable pager and lets the user share, rename,
 * inspect or delete the image on screen. onViewCreated lists the folder of the opened image, keeps
 * only image files sorted by name, and opens the pager at that image; currentPath then follows the
 * selected page and is written back into the arguments on pause. A delete removes the page at once
 * but deletes the file from the vault only when the undo snackbar goes away without its action,
 * and a pending delete survives state saving. Fullscreen is tracked in fullScreen and
 * systemUiFlags, kept in step with system bar changes, and reapplied on resume.
 */
package com.torbelix.android.fragments.vault.viewers.image

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager
import com.google.android.material.snackbar.Snackbar
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.core.R
import com.torbelix.android.fragments.vault.MediaListAdapter
import com.torbelix.android.fragments.vault.MediaListViewOptions
import com.torbelix.android.fragments.vault.VaultBaseFragment
import com.torbelix.android.fragments.vault.viewers.utils.ViewUtil
import com.torbelix.android.vault.fileinfo.FileInfo
import com.torbelix.android.vault.filemanager.FileManager
import com.torbelix.android.vault.utils.PathUtil
import com.torbelix.android.vault.utils.ShareUtil
import java.io.File
import java.io.FileOutputStream
import java.util.Collections

/**
 * The fragment is its own click listener for the toolbar buttons and its own system UI visibility
 * listener, and it passes itself to the pager adapter.
 */
class ImageViewerFragment : VaultBaseFragment(), VaultImageView.IFullScreen, View.OnSystemUiVisibilityChangeListener
{
    override val screen = TrackedScreen.MediaVaultImageViewer
    override val layoutResource = R.layout.fr_vault_viewer_image_pager
    override val titleResource = com.torbelix.android.ui.R.string.media_vault
    override val currentDestinationId: Int = R.id.imageViewer

    // Assigned in onViewCreated; onClick and the rename and delete callbacks all index it by the
    // pager's current item.
    private lateinit var pagerAdapter : ImageViewPagerAdapter
    // With deleteCallback and deletedIndex, this holds the pending delete so it can be undone, or
    // dropped and recorded by onSaveInstanceState.
    private var deleteSnackbar: Snackbar? = null
    private var deleteCallback: Snackbar.Callback? = null
    private var deletedIndex: Int = 0
    private lateinit var uiLayout : ConstraintLayout
    // Set when the rename dialog opens, because the new name arrives later in onNavigationResult;
    // it is also put into the saved state.
    private var fileToRename : FileInfo? = null

    private var fullScreen: Boolean = false
    private var currentPath: String? = null
    // These base flags let content draw behind the bars; toggleViewMode adds or clears the
    // HIDE_UI_FLAG bits, and onViewCreated adds SYSTEM_UI_FLAG_IMMERSIVE.
    private var systemUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    private val HIDE_UI_FLAG = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    // Read in onViewCreated before immersive flags are applied, and restored by
    // setImmersive(false).
    private var savedUiVisibility : Int = 0

    override fun onSystemUiVisibilityChange(visibility: Int)
    {
        // Both bits must be present, so a visibility value with only SYSTEM_UI_FLAG_FULLSCREEN set
        // counts as not fullscreen and shows the controls again.
        if (visibility.and(HIDE_UI_FLAG) == HIDE_UI_FLAG) {
            fullScreen = true
            if(uiLayout.visibility == View.VISIBLE) {
                uiLayout.visibility = View.GONE
            }
        } else {
            fullScreen = false
            if(uiLayout.visibility == View.GONE) {
                uiLayout.visibility = View.VISIBLE
            }
        }
    }

    // Looked up on each call; it returns null when the fragment has no view.
    fun getViewPager() = view?.findViewById<ViewPager>(R.id.viewPager)

    fun setImmersive(immersive: Boolean) {
        // Nothing is changed when the fragment is not attached to an activity.
        val window = activity?.window ?: return
        if(immersive) {
            window.decorView.systemUiVisibility = systemUiFlags
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        } else {
            window.decorView.systemUiVisibility = savedUiVisibility
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
    }
    override fun toggleViewMode()
    {
        // The flag is flipped before the host check, so it changes even when no window is updated;
        // onResume relies on this flag to reapply fullscreen.
        fullScreen = !fullScreen
        if(host == null) {
            return
        }
        val decorView = activity?.window?.decorView ?: return
        if (fullScreen) {
            systemUiFlags = systemUiFlags or HIDE_UI_FLAG
            decorView.systemUiVisibility = systemUiFlags
            uiLayout.visibility = View.GONE
        } else {
            // Only the hide bits are cleared, so the layout and immersive flags stay set.
            systemUiFlags = systemUiFlags and HIDE_UI_FLAG.inv()
            decorView.systemUiVisibility = systemUiFlags
            uiLayout.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View)
    {
        when(v.id) {
            R.id.iv_share -> {
                // A one-element array, because ShareUtil.share takes an array of paths.
                val filePaths = arrayOfNulls<String>(1)
                val position = getViewPager()!!.currentItem
                val fileInfo = pagerAdapter.getFileInfo(position)!!
                val shareDir = ShareUtil.getShareDir(requireContext()).path
                // The decrypted copy is written into the share directory under the image's own
                // name, for example "a.jpg" in that directory.
                filePaths[0] = "$shareDir${File.separator}${fileInfo.name}"
                val destFile = filePaths[0]?.let { File(it) }
                try {
                    val out = FileOutputStream(destFile)
                    // The vault path with its root trimmed is parsed as the Uri that decryptImage
                    // reads from.
                    val uri = Uri.parse(PathUtil.trimPathRoot(fileInfo.path))
                    val fs = metaFsManager.vaultHelper.open(requireContext())!!
                    val decrData = ViewUtil.decryptImage(fs, uri)
                    // Only the first decrData.size bytes of imageData are written.
                    out.write(decrData.imageData, 0, decrData.size)
                    out.close()
                } catch (ex: Exception) {
                    ex
                }
                // Called after the try block whether or not the copy succeeded.
                ShareUtil.share(requireContext(), filePaths)
            }
            R.id.iv_rename -> {
                fileToRename = pagerAdapter.getFileInfo(getViewPager()!!.currentItem)
                val title = getString(com.torbelix.android.ui.R.string.mv_rename_file_title)
                val hint = getString(com.torbelix.android.ui.R.string.mv_rename_file_name)
                val currentName = fileToRename!!.name
                // The request code routes the dialog's result back to onNavigationResult, and the
                // current name fills the input.
                startNavigationForResult(ImageViewerFragmentDirections.actionGlobalInputDialog(title, hint, OP_RESULT_RENAME_IMAGE, currentName), null, null)
            }
            R.id.iv_info -> {
                val fileInfo = pagerAdapter.getFileInfo(getViewPager()!!.currentItem) ?: return
                // The details dialog receives the path in its rooted vault form.
                val path = PathUtil.getRootedPath(FileManager.FileSystem.VAULT, fileInfo.path)
                val optionsDialog = ImageViewerFragmentDirections.actionGlobalDetailsDialog(path, arrayOf(fileInfo))
                navigate(optionsDialog)
            }
            R.id.iv_delete -> {
                val index = getViewPager()!!.currentItem
                deleteFileAt(index)
            }
        }
    }
    // Only the rename request is handled here; a result code of 0 with a bundle counts as
    // confirmed, and the new name is read under the "result" key.
    override fun onNavigationResult(requestCode: String, resultCode: Int, result: Bundle?): Boolean
    {
        if(OP_RESULT_RENAME_IMAGE == requestCode) {
            if (resultCode == 0 && result != null) {
                val newName = result.getString("result")!!
                val fileManager = FileManager.getFor(requireContext(), FileManager.FileSystem.VAULT)
                fileManager.rename(fileToRename!!, newName, object : FileManager.Callback<FileInfo>
                {
                    override fun onSuccess(res: FileInfo?)
                    {
                        // The entry at the pager's current position when the callback runs is
                        // replaced with the renamed file.
                        if (res != null && getViewPager()!!.adapter != null) {
                            pagerAdapter.setFileInfo(getViewPager()!!.currentItem, res)
                        }
                    }

                    override fun onFailure()
                    {
                        val failedMessageStr = getString(com.torbelix.android.ui.R.string.mv_rename_error, fileToRename!!.name, newName)
                        Snackbar.make(uiLayout, HtmlCompat.fromHtml(failedMessageStr, HtmlCompat.FROM_HTML_MODE_LEGACY), Snackbar.LENGTH_LONG).show()
                    }
                })
            }
            // Cleared for every rename result, confirmed or not, and true marks the result as
            // consumed.
            fileToRename = null
            return true
        } else {
            return super.onNavigationResult(requestCode, resultCode, result)
        }
    }

    override fun onPause()
    {
        // The window's earlier visibility is restored while the fragment is paused.
        setImmersive(false)
        // A recreated view then reopens the image last shown rather than the one first opened.
        currentPath?.let { arguments = ImageViewerFragmentArgs(it).toBundle() }
        super.onPause()
    }

    override fun onResume()
    {
        super.onResume()
        setImmersive(true)
        // fullScreen is reset to false so that toggleViewMode flips it back to true and reapplies
        // the hide flags.
        if(fullScreen) {
            fullScreen = false
            toggleViewMode()
        }
    }

    override fun onSaveInstanceState(outState: Bundle)
    {
        if(deleteSnackbar != null) {
            if(deleteSnackbar!!.isShown) {
                // The callback is removed so that dismissing the snackbar during teardown does not
                // delete the file; the saved index lets onViewCreated start the delete again.
                deleteSnackbar!!.removeCallback(deleteCallback)
                outState.putBoolean("delete", true)
                outState.putInt("deletedFileIndex", deletedIndex)
                deleteSnackbar = null
                deleteCallback = null
            } else {
                outState.putBoolean("delete", false)
            }
        } else {
            outState.putBoolean("delete", false)
        }
        outState.putBoolean("fullscreen", fullScreen)
        outState.putParcelable("file.to.rename", fileToRename)

        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        currentPath = ImageViewerFragmentArgs.fromBundle(args).path
        // A fresh start opens in fullscreen; a restore uses the saved value, which defaults to
        // true.
        fullScreen = savedInstanceState == null || savedInstanceState.getBoolean("fullscreen", true)
        fileToRename = savedInstanceState?.getParcelable("file.to.rename")

        // A transparent app bar with white title and icon lets the toolbar sit over the image.
        appBar.setBackgroundColor(view.context.getColor(com.torbelix.android.ui.R.color.transparent))
        appBar.toolbar.setBackgroundColor(view.context.getColor(com.torbelix.android.ui.R.color.transparent))
        appBar.toolbar.setTitleTextColor(view.context.getColor(com.torbelix.android.ui.R.color.white))
        appBar.toolbar.setNavigationIconTint(view.context.getColor(com.torbelix.android.ui.R.color.white))
        uiLayout = view.findViewById(R.id.image_viewer_ui)
        view.findViewById<View>(R.id.iv_share).setOnClickListener(this)
        view.findViewById<View>(R.id.iv_rename).setOnClickListener(this)
        view.findViewById<View>(R.id.iv_info).setOnClickListener(this)
        view.findViewById<View>(R.id.iv_delete).setOnClickListener(this)
        view.setOnSystemUiVisibilityChangeListener(this)
        getViewPager()?.setOnClickListener(this)

        pagerAdapter = ImageViewPagerAdapter(childFragmentManager, this)
        // The folder of the opened image, in physical form, is what gets listed.
        val parentPath = PathUtil.getPhysicalPath(PathUtil.extractFileFolder(currentPath!!))
        val fileManager = FileManager.getFor(requireContext(), FileManager.FileSystem.VAULT)
        fileManager.list(parentPath, object : FileManager.Callback<List<FileInfo>> {
            override fun onSuccess(resultBase: List<FileInfo>?)
            {
                // Null entries are dropped, and a null list becomes empty.
                val fileList = (resultBase?.filterNotNull() ?: emptyList()).toMutableList()
                val iterator = fileList.iterator()
                // Entries that are not image files are removed, so the pager pages only through
                // images.
                while(iterator.hasNext()) { if(iterator.next().type != FileInfo.Type.IMAGE_FILE) iterator.remove() }
                // The media list comparator for name ascending sets the page order.
                val ascendingComparator = MediaListAdapter.getComparator(MediaListViewOptions(MediaListAdapter.ViewAs.DEFAULT_LIST, MediaListAdapter.SortBy.NAME, MediaListAdapter.SortDirection.ASCENDING))
                Collections.sort(fileList, ascendingComparator)
                val separator = File.separator
                // The separator is prepended before each FileInfo.path is compared with this value
                // in the loop below.
                val currentFilePath = separator + PathUtil.getPhysicalPath(currentPath!!)
                // Find the position of the opened image in the sorted list
                var position = 0
                while (position < fileList.size && fileList[position].path != currentFilePath) {
                    position++
                }
                // The opened image is not among the listed images, for example when the list is
                // empty, so the viewer closes.
                if (position == fileList.size) {
                    popBackStack()
                    return
                }
                pagerAdapter.setFileList(fileList)
                getViewPager()?.adapter = pagerAdapter
                // One page is kept loaded on each side of the current page.
                getViewPager()?.offscreenPageLimit = 1
                getViewPager()?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)
                    {
                    }

                    override fun onPageSelected(position: Int)
                    {
                        // The rooted vault form matches what onPause writes into the arguments.
                        currentPath = PathUtil.getRootedPath(FileManager.FileSystem.VAULT, pagerAdapter.getFileInfo(position)!!.path)
                    }

                    override fun onPageScrollStateChanged(state: Int)
                    {
                    }
                })
                // false jumps to the opened image without a scroll animation.
                getViewPager()?.setCurrentItem(position, false)

                // This runs after the list is set so that the saved index points into the pager's
                // list.
                if(savedInstanceState != null && savedInstanceState.getBoolean("delete", false)) {
                    deletedIndex = savedInstanceState.getInt("deletedFileIndex")
                    deleteFileAt(deletedIndex)
                }
            }

            override fun onFailure()
            {
                popBackStack()
            }
        })

        // The immersive bit is added after savedUiVisibility-independent base flags, and the
        // current visibility is kept for setImmersive(false).
        systemUiFlags = systemUiFlags or View.SYSTEM_UI_FLAG_IMMERSIVE
        savedUiVisibility = requireActivity().window.decorView.systemUiVisibility
    }

    // The page is removed at once and the file is deleted only after the snackbar goes away. For
    // example, with images a, b, c and index 1, b leaves the pager; undo reinserts b at 1, a
    // timeout deletes b from the vault, and a failed delete reinserts it.
    private fun deleteFileAt(index: Int)
    {
        deletedIndex = index
        val fileManager = FileManager.getFor(requireContext(), FileManager.FileSystem.VAULT)
        val deleteList = ArrayList<FileInfo>()
        val file = pagerAdapter.getFileInfo(deletedIndex)
        file?.let{deleteList.add(it)}
        pagerAdapter.removeFileInfo(deletedIndex)

        val undoAction = View.OnClickListener {
            pagerAdapter.addFileInfo(deletedIndex, deleteList[0])
            // The dismiss reports DISMISS_EVENT_ACTION, so the callback below returns without
            // deleting.
            deleteSnackbar!!.dismiss()
            deleteSnackbar = null
        }
        deleteCallback = object : Snackbar.Callback()
        {
            override fun onDismissed(snackbar: Snackbar, event: Int)
            {
                super.onDismissed(snackbar, event)
                if(event == DISMISS_EVENT_ACTION) {
                    return
                }

                fileManager.delete(deleteList, object : FileManager.Callback<List<FileInfo>> {
                    override fun onSuccess(resultBase: List<FileInfo>?)
                    {
                        // When the last image is gone the viewer closes, but only while the
                        // lifecycle is at least CREATED.
                        if (pagerAdapter.count == 0) {
                            if(lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                                popBackStack()
                            }
                        } else {
                            // Otherwise currentPath moves to the page now shown.
                            currentPath = PathUtil.getRootedPath(FileManager.FileSystem.VAULT, pagerAdapter.getFileInfo(getViewPager()!!.currentItem)!!.path)
                        }
                    }

                    override fun onFailure()
                    {
                        pagerAdapter.addFileInfo(deletedIndex, deleteList[0])
                    }
                })
            }

        }
        // Posted to uiLayout's message queue, so the snackbar is built after this call returns,
        // including when it is called from the list callback in onViewCreated.
        uiLayout.post {
            val snackbarMessage = getString(com.torbelix.android.ui.R.string.mv_delete_image_message)
            val snackbarActionStr = getString(com.torbelix.android.ui.R.string.dialog_undo)
            deleteSnackbar = Snackbar.make(uiLayout, snackbarMessage, Snackbar.LENGTH_LONG)
                .setAction(snackbarActionStr, undoAction)
                .addCallback(deleteCallback)
            deleteSnackbar!!.show()
        }
    }

    companion object {
        /**
         * Request code that ties the input dialog's result to the rename handling in
         * onNavigationResult.
         */
        private const val OP_RESULT_RENAME_IMAGE = "vault.imageViewer.operation.rename"
    }

}
