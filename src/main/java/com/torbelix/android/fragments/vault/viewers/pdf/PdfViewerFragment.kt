/*
 * Displays a PDF stored in the vault and reads it through a MetaFsReadStream that onResume opens
 * once metafs is ready. When loading finishes, loadComplete sets up the seek bar, the prev/next
 * buttons, the page label, the title and a table-of-contents list, and page changes keep those
 * controls in sync. Fullscreen is driven by system UI flags, and the visibility-change callback
 * hides or shows the app bar and the controls to match. onViewCreated must record the window's
 * current flags before onResume applies them. onPause undoes all of this so the next resume starts
 * from an empty contents list.
 */
@file:OptIn(
  androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class,
  androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class
) // ItemClickListener carries these markers

package com.torbelix.android.fragments.vault.viewers.pdf

import android.app.Activity
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnErrorListener
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.listener.OnTapListener
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.components.addressbar.ItemClickListener
import com.torbelix.android.core.R
import com.torbelix.android.fragments.vault.VaultBaseFragment
import com.torbelix.android.fragments.vault.viewers.book.BookViewerFragmentArgs
import com.torbelix.android.fragments.vault.viewers.utils.SpineItem
import com.torbelix.android.fragments.vault.viewers.utils.SpineItemAdapter
import com.torbelix.android.metafs.util.MetaFsReadStream
import com.torbelix.android.repo.AppVM
import com.torbelix.android.ui.R as UiR
import com.torbelix.android.vault.filemanager.FileManager
import com.torbelix.android.vault.utils.PathUtil

class PdfViewerFragment
  : VaultBaseFragment(),
    View.OnSystemUiVisibilityChangeListener, OnErrorListener,
    OnLoadCompleteListener, OnTapListener, OnPageChangeListener, SeekBar.OnSeekBarChangeListener {

  override val screen: TrackedScreen = TrackedScreen.MediaVaultPdfViewer
  override val titleResource: Int = UiR.string.media_vault
  override val layoutResource: Int = R.layout.fr_vault_viewer_pdf
  override val currentDestinationId: Int = R.id.pdfViewer

  // These are looked up on every access and are null while the fragment has no view.
  val pdfView: PDFView? get() = view?.findViewById(R.id.pdfview)

  val seekBar: SeekBar? get() = view?.findViewById(R.id.seek_bar)
  val spineHolder: View? get() = view?.findViewById(R.id.spine_holder)

  // The value set here is replaced in onViewCreated by the window's flags at that moment.
  var baseUiFlags: Int =
    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
      View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

  val fullscreenUiFlags: Int =
    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or
      View.SYSTEM_UI_FLAG_IMMERSIVE

  // Starts at the vault root and is replaced by the navigation argument's path in onViewCreated.
  var filePath = FileManager.FileSystem.VAULT.rootPath

  // The adapter's datasource returns this same list, so the table of contents shows whatever is
  // added here.
  val spineItems: ArrayList<SpineItem> = ArrayList()

  var readStream: MetaFsReadStream? = null

  var isFullscreen = false
  var savedUiVisibility = 0

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val args = BookViewerFragmentArgs.fromBundle(requireArguments())
    filePath = args.path

    view.setOnSystemUiVisibilityChangeListener(this)

    appBar.navigationBar.setPath(filePath)

    view.findViewById<View>(R.id.btn_prev)?.setOnClickListener(this)
    view.findViewById<View>(R.id.btn_next)?.setOnClickListener(this)
    view.findViewById<View>(R.id.btn_fullscreen)?.setOnClickListener(this)
    view.findViewById<View>(R.id.btn_drawer)?.setOnClickListener(this)
    appBar.elevation = this.resources.getDimension(UiR.dimen.bottombar_elevation)
    view.findViewById<View>(R.id.control_holder)?.elevation =
      this.resources.getDimension(UiR.dimen.bottombar_elevation)
    spineHolder?.elevation = this.resources.getDimension(UiR.dimen.bottombar_elevation)

    isFullscreen = false

    // Both the restore value and the base for fullscreen flags come from the flags the window had
    // when the view was created.
    savedUiVisibility = requireActivity().window.decorView.systemUiVisibility
    baseUiFlags = savedUiVisibility
  }

  fun toggleFullscreen() {
    val currentActivity: Activity? = activity
    if (currentActivity != null) {
      isFullscreen = !isFullscreen
      val decorView = currentActivity.window.decorView
      // The fullscreen flags are ORed onto the base flags, so leaving fullscreen restores exactly
      // the base set.
      val flags = if (isFullscreen) baseUiFlags or fullscreenUiFlags else baseUiFlags
      decorView.systemUiVisibility = flags
      // An open contents panel is closed on every toggle.
      if (spineHolder!!.visibility == View.VISIBLE) {
        toggleSpineHolder()
      }
    }
  }

  fun applySystemUiVisibility(modal: Boolean) {
    val window = activity?.window ?: return
    if (modal) {
      window.decorView.systemUiVisibility = baseUiFlags
    } else {
      window.decorView.systemUiVisibility = savedUiVisibility
    }
  }

  fun toggleSpineHolder() {
    spineHolder!!.apply {
      // With no contents entries the panel stays hidden, so the drawer button does nothing for
      // PDFs without a table of contents.
      if (spineItems.isEmpty() || this.visibility == View.VISIBLE) {
        this.visibility = View.GONE
      } else {
        this.visibility = View.VISIBLE
      }
    }
  }

  fun updateNavButtons(page: Int) {
    // Pages are zero-based, so a 10-page document disables next on page 9. A single-page document
    // disables both buttons.
    view?.findViewById<View>(R.id.btn_prev)!!.isEnabled = page != 0
    view?.findViewById<View>(R.id.btn_next)!!.isEnabled = page != pdfView!!.pageCount - 1
  }

  override fun loadComplete(nbPages: Int) {
    requireView().findViewById<View>(R.id.page_loader).visibility = View.GONE
    with(pdfView!!) {
      if (pageCount == 0) {
        seekBar!!.isEnabled = false
        seekBar!!.max = 0
        seekBar!!.setOnSeekBarChangeListener(null)
      } else {
        seekBar!!.isEnabled = true
        // The seek bar range runs from 0 to pageCount-1, e.g. 0..9 for 10 pages, matching the
        // zero-based page indexes.
        seekBar!!.max = pdfView!!.pageCount - 1
        seekBar!!.setOnSeekBarChangeListener(this@PdfViewerFragment)
        updateNavButtons(pdfView!!.currentPage)
        seekBar!!.progress = pdfView!!.currentPage
        updatePagerText(pdfView!!.currentPage)
      }
      // After a fresh view isFullscreen is false, so a finished load flips the viewer into
      // fullscreen.
      toggleFullscreen()
      val title = pdfView!!.documentMeta.title
      if (title.isNotEmpty()) {
        appBar.navigationBar!!.setPath("$filePath: $title")
      }
      // Only two levels of the outline are flattened into the list, and the page index is stored
      // as text.
      pdfView!!.tableOfContents.forEach {
        spineItems.add(SpineItem(it.title, it.pageIdx.toString()))
        it.children.forEach { c -> spineItems.add(SpineItem(c.title, c.pageIdx.toString())) }
      }

      val inflater = requireActivity().layoutInflater
      requireView().findViewById<ListView>(R.id.spine_list).apply {
        adapter =
          SpineItemAdapter(
            object : SpineItemAdapter.SpineItemDatasource {
              override fun getDataSource(): ArrayList<SpineItem> = spineItems
              override fun removeItem(item: SpineItem?) {}
            },
            inflater, R.layout.vault_viewer_book_toc)
        onItemClickListener = ItemClickListener(this@PdfViewerFragment, 2)
      }
    }
  }

  fun updatePagerText(page: Int) {
    view?.findViewById<TextView>(R.id.pager)!!.text =
      getString(UiR.string.media_book_paging, page + 1, pdfView!!.pageCount)
  }

  override fun onClick(v: View) {
    when (v.id) {
      R.id.btn_prev -> {
        // Going back from the first page stays on page 0.
        val page = if (pdfView!!.currentPage == 0) 0 else pdfView!!.currentPage - 1
        pdfView!!.jumpTo(page, true)
      }
      R.id.btn_next -> {
        val page =
          if (pdfView!!.currentPage == pdfView!!.pageCount) pdfView!!.pageCount
          else pdfView!!.currentPage + 1
        pdfView!!.jumpTo(page, true)
      }
      R.id.btn_drawer -> {
        toggleSpineHolder()
      }
      R.id.btn_fullscreen -> {
        toggleFullscreen()
      }
    }
  }

  override fun onError(t: Throwable) {
  }

  override fun onPageChanged(page: Int, pageCount: Int) {
    // This keeps the seek bar, the label and the buttons in sync when pages change by swipe, jump
    // or button.
    seekBar!!.progress = page
    updatePagerText(page)
    updateNavButtons(page)
  }

  override fun onPause() {
    // loadComplete appends to this list after every resume, so clearing it here keeps entries from
    // doubling.
    spineItems.clear()
    try {
      readStream?.close()
    } catch (ex: Exception) {
    }
    // Fullscreen is left first, so the saved flags are not combined with the fullscreen flags.
    if (isFullscreen) toggleFullscreen()
    applySystemUiVisibility(false)
    super.onPause()
  }

  override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
    // While dragging, only the label follows the thumb. The page jump waits until the drag stops.
    updatePagerText(progress)
  }

  override fun onResume() {
    super.onResume()
    AppVM.onMetafsReady {
      // The callback can run after the fragment is detached, and then nothing is loaded.
      val ctx = context ?: return@onMetafsReady
      try {
        // If the vault cannot be opened, no stream is created and the viewer stays empty. Any
        // exception while opening is swallowed.
        metaFsManager.vaultHelper.open(ctx)?.let {
          readStream = MetaFsReadStream(it, PathUtil.trimPathRoot(filePath))
          pdfView!!.fromStream(readStream).onError(this).onLoad(this).onTap(this).onPageChange(this)
            .defaultPage(0).swipeHorizontal(true).autoSpacing(true).pageFling(true).load()
          // The pager shows the progress text until loadComplete replaces it with the page count.
          view?.findViewById<TextView>(R.id.pager)!!.setText(UiR.string.media_book_paging_progress)
        }
      } catch (ex: Exception) {
      }
    }
    applySystemUiVisibility(true)
  }

  override fun onStartTrackingTouch(seekBar: SeekBar) {}

  override fun onStopTrackingTouch(seekBar: SeekBar) {
    val page = seekBar.progress
    // The page jumps only when it actually changed, and it jumps without animation.
    if (page != pdfView!!.currentPage) {
      pdfView!!.jumpTo(seekBar.progress)
    }
  }

  override fun onSystemUiVisibilityChange(visibility: Int) {
    // Detect if the current UI Visibility has the Fullscreen flag
    // and update member variable accordingly
    if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN != 0) {
      // isFullscreen follows the real flags here, so a change made outside toggleFullscreen keeps
      // the next toggle in the correct direction.
      isFullscreen = true
      appBar.visibility = View.GONE
      view?.findViewById<View>(R.id.control_holder)!!.visibility = View.GONE
    } else {
      isFullscreen = false
      appBar.visibility = View.VISIBLE
      view?.findViewById<View>(R.id.control_holder)!!.visibility = View.VISIBLE
    }
  }

  override fun onTap(e: MotionEvent): Boolean {
    toggleFullscreen()
    // Returning true marks the tap as handled after fullscreen has been toggled.
    return true
  }
}
