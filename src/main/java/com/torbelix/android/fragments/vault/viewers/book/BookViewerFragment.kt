/*
 * Shows a book from the vault inside an embedded XWalk web view that runs a bundled reader page,
 * and drives that page with JavaScript calls. onViewCreated reads the book path and wires the
 * buttons. onResume creates or reuses the reader and its bridge objects, opens a ReaderStream over
 * the vault, restores the last-read page and bookmarks, then loads the reader page. The page
 * reports back through ReaderJSInterface callbacks (onTocLoaded, onPagesLoaded, setCurrentPage,
 * getBookmarkCallback, searchCallback), and the fragment answers with reader.book.bridge calls
 * through jsCaller. ReaderResourceClient serves the book's files to the page, and onPause,
 * onSaveInstanceState and onDestroyView record the reading position and release the stream, zip
 * and temp file.
 */
package com.torbelix.android.fragments.vault.viewers.book

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.SparseArray
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.View.OnSystemUiVisibilityChangeListener
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.webkit.ValueCallback
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.widget.AdapterView.OnItemClickListener
import android.widget.ImageButton
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.SeekBar.OnSeekBarChangeListener
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.cursoradapter.widget.CursorAdapter
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.torbelix.android.activities.modal.ClearZoneCookiesWorkManager
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.core.R
import com.torbelix.android.fragments.vault.utils.NavigationBar
import com.torbelix.android.fragments.vault.viewers.utils.SpineItem
import com.torbelix.android.fragments.vault.viewers.utils.SpineItemAdapter
import com.torbelix.android.logic.XWalkWarmup
import com.torbelix.android.logic.browser.BrowserListener
import com.torbelix.android.ui.R as UiR
import com.torbelix.android.utils.Logger
import com.torbelix.android.utils.R as UtilsR
import com.torbelix.android.utils.TentaUtils
import com.torbelix.android.vault.filemanager.FileManager
import com.torbelix.android.vault.viewers.book.ReaderStream
import com.torbelix.fs.MetaFileSystem
import com.torbelix.xwalk.refactor.XWalkPreferences
import com.torbelix.xwalk.refactor.XWalkResourceClient
import com.torbelix.xwalk.refactor.XWalkView
import com.torbelix.xwalk.refactor.XWalkWebResourceRequest

import dagger.hilt.android.AndroidEntryPoint

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URISyntaxException
import java.net.URLDecoder
import java.util.Locale
import java.util.zip.ZipFile

import org.apache.commons.io.IOUtils
import org.chromium.components.embedder_support.util.WebResourceResponseInfo
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * {@link Fragment} wrapper over a {@link BookReader}.
 *
 */
@AndroidEntryPoint(com.torbelix.android.fragments.vault.VaultBaseFragment::class)
class BookViewerFragment : Hilt_BookViewerFragment(),
    ReaderJSInterface.ReaderClient,
    OnSeekBarChangeListener,
    BrowserListener,
    OnSystemUiVisibilityChangeListener {
    override val titleResource = UiR.string.media_vault
    override val layoutResource = R.layout.fr_vault_viewer_book
    override val screen: TrackedScreen
        get() = TrackedScreen.MediaVaultEpubReader

    /**
     * Book path within the vault. onViewCreated replaces it with the navigation argument, and
     * openReadStream strips "vault/" from it to get vaultPath.
     */
    var path: String = FileManager.FileSystem.VAULT.rootPath
    override val currentDestinationId = R.id.bookViewer

    /**
     * Page URL to reopen, taken from saved state or from the stream's last-read record.
     * lastPageRead hands out its fragment once and then clears it.
     */
    private var restoredPageUrl: String? = null

    /**
     * The reader web view. When this is null, onResume creates one, gives it the id R.id.reader
     * and inserts it at index 0 of the swiper.
     */
    var bookReader: BookReader? = view?.findViewById(R.id.reader)
    private var uiClient: ReaderUIClient? = null
    private var resourceClient: ReaderResourceClient? = null
    /**
     * Runs JavaScript strings in the reader page. Every call into the page's reader.book.bridge
     * object goes through it, so it must be set before buttons, swipes or list taps fire.
     * onDestroyView clears it.
     */
    var jsCaller: JSScriptCaller? = null
    private var jsInterface: ReaderJSInterface? = null

    /**
     * Adapter for the two-page drawer, with contents at index 0 and bookmarks at index 1. onResume
     * builds a new one each time, and notifyPageChanged(1) redraws the bookmark list after it
     * changes.
     */
    private var spinePagerAdapter: SpinePageAdapter? = null

    private var bookmarkMenuItem: MenuItem? = null
    var searchView: SearchView? = null


    /**
     * Page list sent by the reader page. Its size sets the seek bar range and the percentage text.
     * onTocLoaded resets it to an empty list until onPagesLoaded fills it.
     */
    var spineItems: List<SpineItem>? = null
    /**
     * Zero-based index into spineItems shown on the seek bar. Only setupPagination assigns it.
     */
    private var currentPage = 0
    /**
     * True while the system bars are hidden. toggleControls and onSystemUiVisibilityChange keep it
     * in step with the bars.
     */
    private var fullscreen = false
    /**
     * Decor visibility flags captured in onViewCreated and put back in onPause.
     */
    private var savedSystemUiVisibility = 0
    /**
     * Flags for the layout with bars showing. onViewCreated overwrites this default with the
     * window's current flags, and toggleControls ORs fullscreenUiFlags onto it to hide the bars.
     */
    private var normalUiFlags =
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    private val fullscreenUiFlags =
        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
    /**
     * The views below are looked up on each access, so each is null whenever the fragment has no
     * view.
     */
    private val swiper: RelativeLayout?
        get() = view?.findViewById(R.id.swiper)
    val controlHolder: View?
        get() = view?.findViewById(R.id.control_holder)
    private val pager: TextView?
        get() = view?.findViewById(R.id.pager)
    private val seekBar: SeekBar?
        get() = view?.findViewById(R.id.seek_bar)
    private val prev: View?
        get() = view?.findViewById(R.id.btn_prev)
    private val next: View?
        get() = view?.findViewById(R.id.btn_next)
    private val btnDrawerToggle: View?
        get() = view?.findViewById(R.id.btn_drawer)
    val spineHolder: View?
        get() = view?.findViewById(R.id.spine_holder)
    private val spinePager: ViewPager?
        get() = view?.findViewById(R.id.spine_pager)
    private val navBar: NavigationBar?
        get() = appBar.navigationBar

    // Temp copy of the book, opened as a zip file to serve its entries to the reader page.
    private var tempFile: File? = null
    /**
     * Opened by the resource client on the first asset request and reused after that;
     * onDestroyView closes it.
     */
    private var zipFile: ZipFile? = null
    /**
     * path with every "vault/" removed. It is the key used to open ReaderStream and to name the
     * temp copy.
     */
    var vaultPath: String? = null

    var metaFileSystem: MetaFileSystem? = null

    /**
     * Stream over the book in the vault. It also stores the last-read page and the bookmark JSON,
     * and it is served whole as the body of .epub requests.
     */
    var readerStream: ReaderStream? = null
    /**
     * URL of the last finished page load. Its fragment is matched against bookmark hrefs and
     * recorded as the last-read page.
     */
    var currentUrl: String? = null
    var toc: List<SpineItem> = emptyList()
    /**
     * Bookmarks held in memory. loadBookmarks rebuilds this list from the stream's JSON, and
     * saveBookmarks writes the whole list back.
     */
    var bookmarks = arrayListOf<SpineItem>()

    /**
     * Jumps the reader to the tapped entry's href and closes the drawer. A position outside
     * 0..toc.size-1 only logs and shows a toast.
     */
    private val tocItemListener = OnItemClickListener { _, _, i, _ ->
        if (i < toc.size && i >= 0) {
            val item = (toc[i])
            Logger.READER.i { "toc item clicked: $item" }
            jsCaller!!.call("reader.book.bridge.jumpToPageWithCfi('" + item.href + "');")
            toggleSpineDrawer()
        } else {
            Logger.READER.e { "no toc item at $i of ${toc.size}" }
            Toast.makeText(activity, "Couldn't jump to that page", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Same as tocItemListener, but reads from bookmarks.
     */
    private val bookmarkItemListener = OnItemClickListener { _, _, i, _ ->
        if (i < bookmarks.size && i >= 0) {
            val item = (bookmarks[i])
            Logger.READER.i { "bookmark $i clicked: $item" }
            jsCaller!!.call("reader.book.bridge.jumpToPageWithCfi('" + item.href + "');")
            toggleSpineDrawer()
        } else {
            Logger.READER.e { "no bookmark at $i of ${bookmarks.size}" }
            Toast.makeText(activity, "Couldn't jump to that page", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Called by the page after a getBookmark() request. The work is posted to the UI thread
     * because the list feeds the drawer's adapter. An equal bookmark already in the list is
     * replaced in place; otherwise the new one is appended. The whole list is then saved.
     */
    override fun getBookmarkCallback(bookmark: SpineItem) {
        Logger.READER.d { "bookmark callback: $bookmark" }
        activity?.runOnUiThread {
            val index = bookmarks.indexOf(bookmark)
            Logger.READER.d { "bookmark $bookmark at index $index" }
            if (index < 0) {
                bookmarks.add(bookmark)
            } else {
                bookmarks[index] = bookmark
            }
            saveBookmarks()
        }
    }

    /**
     * Compares the URL's fragment (the part after '#') with each bookmark href. For example,
     * ".../index.html#p5" matches a bookmark whose href is "p5". A URL without a fragment, or one
     * that fails to parse, counts as not bookmarked.
     */
    private fun isBookmarked(url: String): Boolean {
        // Check if the current fragment/anchor exists in the bookmark list
        try {
            val fragment = Uri.parse(url).fragment
            if (fragment == null) {
                Logger.READER.i { "no fragment in $url" }
                return false
            }
            Logger.READER.v { "looking for $fragment in ${bookmarks.size} bookmarks" }
            for (item in bookmarks) {
                if (item.href == fragment) {
                    return true
                }
            }
        } catch (err: Exception) {
            Logger.READER.ext { err }
        }
        return false
    }


    private fun loadBookmarks() {
        // bookmarks are properly recorded only after the readstream is validated
        // => called in onResume
        bookmarks = arrayListOf<SpineItem>()
        // The list was reset just above, so a stream that can't be opened, or one with no JSON,
        // leaves it empty.
        if (!isReadStreamValid()) {
            return
        }
        val json = readerStream!!.getBookmarks()
        if (json == null || json.isEmpty()) {
            return
        }
        try {
            val jsonArray = JSONArray(json)
            val length = jsonArray.length()
            for (i in 0 until length) {
                // Each entry is parsed on its own, so one malformed object is skipped without
                // dropping the rest. Entries that SpineItem.parse returns null for are skipped as
                // well.
                try {
                    val jsonObject = jsonArray.getJSONObject(i)
                    val item = SpineItem.parse(jsonObject)
                    if (item != null) {
                        bookmarks.add(item)
                    }
                } catch (e: JSONException) {
                    Logger.READER.ext { e }
                }
            }
            // Redraws the bookmarks page of the drawer. This relies on spinePagerAdapter, which
            // onResume creates before calling loadBookmarks.
            spinePagerAdapter!!.notifyPageChanged(1)
        } catch (e: JSONException) {
            Logger.READER.ext { e }
        }
    }

    /**
     * The reader page asks for the page to open here. The restored URL's fragment is returned
     * once, and any later call returns null until restoredPageUrl is set again.
     */
    override fun lastPageRead(): String? {
        Logger.READER.i { "restoredPageUrl $restoredPageUrl" }
        val url = restoredPageUrl
        if (url != null) {
            val fragment = Uri.parse(url).fragment
            restoredPageUrl = null
            return fragment
        }
        return null
    }

    /**
     * Opens a new ReaderStream only when none is open, which needs metaFileSystem to be set.
     * Returns true only when a stream opened by this call is not closed, and false when one was
     * already open. For example, "vault/books/a.epub" gives vaultPath "books/a.epub".
     */
    private fun openReadStream(path: String): Boolean {
        if (readerStream == null || readerStream!!.isClosed) {
            vaultPath = path.replace("vault/", "")
            readerStream = ReaderStream(metaFileSystem!!, vaultPath!!)
        } else { // readerStream != null && !readerStream.isClosed
            return false
        }
        return !readerStream!!.isClosed
    }

    /**
     * Removes the first equal bookmark and saves. If saving fails, the item goes back at its old
     * index so memory matches what is stored.
     */
    private fun removeBookmark(item: SpineItem) {
        val i = bookmarks.indexOf(item)
        val removed = bookmarks.remove(item)
        Logger.READER.i { "removed bookmark $item: $removed" }
        if (removed && !saveBookmarks()) {
            if (i < 0) {
                bookmarks.add(item)
            } else {
                bookmarks.add(i, item)
            }
        }
    }

    /**
     * Writes every bookmark as one JSON array through the read stream, opening the stream if
     * needed, then redraws the bookmark list and the menu icon. Items whose toJSON is null are
     * left out. Returns false without writing when no stream can be opened.
     */
    fun saveBookmarks(): Boolean {
        val readStreamValid = isReadStreamValid()
        if (readStreamValid) {
            val json = JSONArray()
            if (!bookmarks.isEmpty()) {
                for (i in 0 until bookmarks.size) {
                    val jsonObject = bookmarks[i].toJSON()
                    if (jsonObject != null) {
                        json.put(jsonObject)
                    }
                }
            }
            readerStream!!.bookmark(json.toString())
            spinePagerAdapter!!.notifyPageChanged(1)
            updateBookmarkIcon()
            return true
        }
        Logger.READER.e { "unable to save bookmarks, read stream: $readerStream" }
        return false
    }

    /**
     * Stops the soft keyboard from resizing the window while reading; onDestroyView puts
     * ADJUST_RESIZE back. The saved page URL is read here so onResume can record it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Logger.READER.i { "onActivityCreated" }
        val window = requireActivity().window;
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        if (savedInstanceState != null) {
            restoredPageUrl = savedInstanceState.getString("AVF.Current.Page.Url")
        }
    }

    /**
     * The page buttons send nextPage or prevPage to the reader page. The drawer button opens or
     * closes the contents drawer, and the fullscreen button shows or hides the system bars.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_next -> jsCaller!!.call("reader.book.bridge.nextPage();")
            R.id.btn_prev -> jsCaller!!.call("reader.book.bridge.prevPage();")
            R.id.btn_drawer -> toggleSpineDrawer()
            R.id.btn_fullscreen -> toggleControls()
            else -> {
            }
        }
    }

    /**
     * The bookmark item is kept so updateBookmarkIcon can swap its icon.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.vault_book_viewer, menu)
        bookmarkMenuItem = menu.findItem(R.id.action_bookmark)
        setupSearchView(menu)
    }

    /**
     * Tears down in this order: stop loading, queue clearing of the reader's cookie zone, detach
     * the JS bridge, then remove and destroy the view and drop the clients. The finally block runs
     * even if any of that throws, and it closes the stream and the zip and deletes the temp copy.
     */
    override fun onDestroyView() {
        Logger.READER.w { "onDestroyView" }
        try {
            if (activity != null && !requireActivity().isFinishing) {
                Logger.READER.i { "restoring soft input mode" }
                requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
            if (view != null) {
                val reader = view!!.findViewById<BookReader>(R.id.reader)
                if (reader != null) {
                    reader.stopLoading()
                    if (!isStateSaved) {
                        // The cookie clearing is queued only while state is not saved. The
                        // fragment manager is passed only while the fragment still has a host.
                        ClearZoneCookiesWorkManager().enqueueWork(
                            requireContext().applicationContext,
                            if (host != null) parentFragmentManager else null,
                            reader.zoneId
                        )
                    }
                    // The bridge is removed before the view is destroyed, so the page can no
                    // longer call into this fragment.
                    reader.removeJavascriptInterface("bookBridge")
                    swiper?.removeView(reader)
                    reader.onDestroy()
                }
            }
            jsInterface?.setClient(null)
            jsInterface = null

            uiClient?.browserListener = null
            uiClient = null
            resourceClient = null
        } catch (e: Exception) {
            Logger.READER.ext { e }
        } finally {
            jsCaller = null
            readerStream?.close()
            readerStream = null
            zipFile?.close()
            zipFile = null
            tempFile?.delete()
            tempFile = null
        }
        super.onDestroyView()
    }

    /**
     * These BrowserListener callbacks have no work to do for the reader, so they are left empty.
     */
    override fun onDidFirstVisuallyNonEmptyPaint() {
    }

    override fun onError(xWalkView: XWalkView, url: String?, message: String?) {
        Logger.READER.e { "error loading $url: $message" }
    }

    override fun onFullScreenToggled(xWalkView: XWalkView, enterFullscreen: Boolean) {
    }

    override fun onIconReceived(xWalkView: XWalkView, url: String?, icon: Bitmap?) {
    }

    override fun onNavigationStateChanged(flags: Int, url: String?) {

    }

    /**
     * The bookmark action works as a toggle. If the current page's fragment matches a bookmark,
     * that bookmark is removed. Otherwise the page is asked for a bookmark of the current
     * position, which arrives through getBookmarkCallback. The search action only logs here; the
     * SearchView handles the search itself.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var consumed: Boolean
        if (item.itemId == R.id.action_search) {
            Logger.READER.i { "search selected" }
            consumed = true
        } else if (item.itemId == R.id.action_bookmark) {
            consumed = true
            if (isBookmarked(currentUrl!!)) {
                val fragment = Uri.parse(currentUrl).fragment
                var index = -1
                val length = bookmarks.size
                for (j in 0 until length) {
                    val bi = bookmarks[j]
                    Logger.READER.i { "${bi.href} <> $fragment" }
                    if (bi.href == fragment) {
                        index = j
                        break
                    }
                }
                Logger.READER.e { "removing bookmark $index of ${bookmarks.size}" }
                if (index in 0 until bookmarks.size) {
                    removeBookmark(bookmarks[index])
                    return true
                }
            } else {
                Logger.READER.w { "bookmarking $currentUrl" }
                jsCaller!!.call("reader.book.bridge.getBookmark();")
            }
        } else {
            consumed = super.onOptionsItemSelected(item)
        }
        return consumed
    }

    override fun onPageCancelled(xWalkView: XWalkView, url: String?) {
    }

    /**
     * Only logs. Pages with blank text are logged with a 1-based page number.
     */
    override fun onPageContent(content: String?) {
        Logger.READER.i { "page content: $content" }
        if (content == null || content.trim { it <= ' ' }.isEmpty()) {
            Logger.READER.i { String.format("Page %d (no text)", currentPage + 1) }
        }
    }

    override fun onPageFailed(xWalkView: XWalkView, url: String?) {
    }

    /**
     * A new URL becomes currentUrl and refreshes the bookmark icon. A second finish for the same
     * URL is only logged.
     */
    override fun onPageFinished(xWalkView: XWalkView, url: String?) {
        if (currentUrl == null || currentUrl != url) {
            Logger.READER.e { "$currentUrl :: $url" }
            currentUrl = url
            updateBookmarkIcon()
        } else {
            Logger.READER.e { "page already loaded: $url" }
        }
    }

    override fun onPageProgress(xWalkView: XWalkView, url: String?, progress: Int) {
    }

    override fun onPageStarted(
        xWalkView: XWalkView, url: String?, isInMainFrame: Boolean, isSameDocument: Boolean, isErrorPage: Boolean
    ) {

    }

    /**
     * The seek bar update is posted to the UI thread because it changes views.
     */
    override fun onPagesLoaded(pages: List<SpineItem>) {
        spineItems = pages
        activity?.runOnUiThread { updateSeekBar() }
    }

    /**
     * Leaves fullscreen and restores the original system bar flags. It then detaches the drawer
     * pager, records currentUrl as the last-read page and pauses the reader's timers. Errors are
     * logged so that super.onPause still runs.
     */
    override fun onPause() {
        Logger.READER.d { "onPause" }
        if (fullscreen) {
            toggleControls()
        }
        activity?.run {
            window?.decorView?.systemUiVisibility = savedSystemUiVisibility
        }
        try {
            // Detaching the adapter pairs with onResume, which attaches a new one each time.
            spinePager?.adapter = null
            if (isReadStreamValid() && currentUrl != null) {
                readerStream!!.markLastRead(currentUrl!!)
            } else {
                Logger.READER.d { "readstream or current page url is null $readerStream || $currentUrl" }
            }
            bookReader?.let {
                it.pauseTimers()
                it.onHide()
            }
        } catch (e: Exception) {
            Logger.READER.ext { e }
        }
        super.onPause()
    }

    /**
     * Shows the percentage while the user drags. For example, progress 3 in a 7-page book gives
     * 3*100/6 = 50%. The jump itself waits for onStopTrackingTouch.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser && progress >= 0 && progress < spineItems!!.size) {
            pager!!.text = (progress * 100 / (spineItems!!.size - 1)).toString() + "%"
        }
    }

    override fun onResourceLoading(xWalkView: XWalkView, url: String?) {
    }

    /**
     * Builds or reuses the reader, opens the book stream, restores the page and bookmarks, then
     * loads the reader page and hooks up gestures. The JS interface, both clients and jsCaller are
     * created only when missing, so they stay with the same reader across pause and resume.
     */
    override fun onResume() {
        super.onResume()
        val visibleDisplayFrame = Rect()
        var window = requireActivity().window
        window.decorView.getWindowVisibleDisplayFrame(visibleDisplayFrame)

        activity?.run {
            window = this.window
            window?.decorView?.systemUiVisibility = normalUiFlags
        }

        val path = path
        if (bookReader == null) {
            bookReader = BookReader(requireContext()).apply {
                id = R.id.reader
                layoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
                swiper!!.addView(this, 0)
            }
        }
        val reader = bookReader!!

        // Points the cookie helper at the reader's zone; onDestroyView queues clearing of the same
        // zone.
        metaFsManager.cookieHelper.setZone(reader.zoneId)
        XWalkPreferences.setValue("remote-debugging", false)
        reader.setPaddingRelative(0, 6, 0, 0);
        reader.resumeTimers()
        reader.onShow()
        Logger.READER.w { "opening book $path" }
        // Registered under the name "bookBridge". The page calls back through it into this
        // fragment, which acts as its ReaderClient.
        if (jsInterface == null) {
            jsInterface = ReaderJSInterface(path)
            jsInterface!!.setClient(this)
            reader.addJavascriptInterface(jsInterface, "bookBridge")
        }
        if (uiClient == null) {
            uiClient = ReaderUIClient(reader)
            uiClient!!.browserListener = this
            reader.setUIClient(uiClient)
        }
        if (resourceClient == null) {
            resourceClient = ReaderResourceClient()
            reader.setResourceClient(resourceClient)
        }
        if (jsCaller == null) {
            jsCaller = JSScriptCaller.create(reader)
        }

        Logger.READER.i { "setting up spine pager" }
        val tabLayout =
            view?.findViewById<TabLayout>(R.id.spine_tabs)
        // The tabs show contents and bookmarks. With an offscreen limit of 2, both list pages stay
        // alive, so notifyPageChanged can reach either one.
        spinePagerAdapter = SpinePageAdapter()
        spinePager?.offscreenPageLimit = 2
        spinePager?.adapter = spinePagerAdapter
        spinePagerAdapter!!.notifyPageChanged(0)
        tabLayout?.setupWithViewPager(spinePager)

        try {
            // Opening the vault or the stream may throw. Any failure in this block shows a toast
            // and navigates back.
            if (metaFileSystem == null) {
                metaFileSystem = metaFsManager.vaultHelper.open(requireContext())
            }
            // A URL from saved state is written as the last-read page only when the stream was
            // opened by this call. When there is no saved URL, the stream's own last-read record
            // fills restoredPageUrl.
            if (openReadStream(path) && restoredPageUrl != null) {
                Logger.READER.i { "saving last read page on resume: $restoredPageUrl" }
                readerStream!!.markLastRead(restoredPageUrl!!)
            }
            if (restoredPageUrl == null) {
                restoredPageUrl = readerStream!!.lastRead
                Logger.READER.e { "restoring page $restoredPageUrl" }
            }
            loadBookmarks()
        } catch (e: Exception) {
            Logger.READER.ext { e }
            Toast.makeText(activity, "known issue: can't open book", Toast.LENGTH_SHORT).show()
            requireActivity().onBackPressed()
        }

        // Without a stream, nothing below runs and the reader page is not loaded.
        if (readerStream == null) {
            Logger.READER.w { "no read stream, book not loaded" }
            return
        }


        // The reader runs offline; the book's content arrives through ReaderResourceClient.
        reader.setNetworkAvailable(false)

        // setup seekbar
        updateSeekBar()

        // load reader page
        if (currentUrl == null) {
            reader.loadUrl("file:///android_asset/book/index.html")
        }
        reader.setHThreshold(1000);

        // Horizontal swipes turn pages: a left swipe goes back and a right swipe goes forward. A
        // tap toggles the controls. Every handler returns false.
        reader.setBookReaderListener(object : BookReader.BookReaderListener {
            override fun onSwipeUp(vVelocity: Float): Boolean {
                return false
            }

            override fun onSwipeDown(vVelocity: Float): Boolean {
                return false
            }

            override fun onSwipeLeft(hVelocity: Float): Boolean {
                Logger.READER.e { "swipe left $hVelocity" }
                if (spineItems != null && !spineItems!!.isEmpty()) {
                    jsCaller!!.call("reader.book.bridge.prevPage();")
                } else {
                    jsCaller!!.call("reader.book.bridge.prevPage();")
                }
                return false
            }

            override fun onSwipeRight(hVelocity: Float): Boolean {
                Logger.READER.e { "swipe right $hVelocity" }
                if (spineItems != null && !spineItems!!.isEmpty()) {
                    jsCaller!!.call("reader.book.bridge.nextPage();")
                } else {
                    jsCaller!!.call("reader.book.bridge.nextPage();")
                }
                return false
            }

            override fun onTap(event: MotionEvent?): Boolean {
                toggleControls()
                return false
            }
        })

        // Reader settings are applied once the XWalk runtime reports it is warmed up.
        // toggleControls is then called when not in fullscreen: it hides the bars, or closes the
        // drawer if the drawer is open.
        XWalkWarmup.listen(
            "BookReader.initXWalk()",
            requireContext(),
            object : XWalkWarmup.WarmupCallback {
                override fun onWarmedUp() {
                    setupReader(reader)
                    if (!fullscreen) {
                        toggleControls()
                    }
                }
            })
    }

    /**
     * Saves whether the controls are showing and the current page URL. When a stream can be had,
     * the URL is also recorded in it as the last-read page.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(
            "AVF.Controller.Visible",
            controlHolder!!.visibility == View.VISIBLE
        )
        if (currentUrl != null) {
            if (isReadStreamValid()) {
                Logger.READER.i { "trying to save last read page: $currentUrl" }
                readerStream!!.markLastRead(currentUrl!!)
            }
            outState.putString("AVF.Current.Page.Url", currentUrl)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        Logger.READER.v { "paging started" }
    }

    /**
     * Jumps only when the thumb stops on a page other than currentPage and the index lies within
     * spineItems. Otherwise it only logs.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        Logger.READER.v { "paging stopped, $currentPage,${seekBar.progress}" }
        if (currentPage != seekBar.progress) {
            Logger.READER.i { "leaving page at ${bookReader?.url}" }
            val pageInt = seekBar.progress
            if (spineItems != null && !spineItems!!.isEmpty() && spineItems!!.size > pageInt && pageInt >= 0) {
                val next = spineItems!![pageInt].href
                Logger.READER.i { "going to $next" }
                jsCaller!!.call("reader.book.bridge.jumpToPageWithCfi('$next');")
            } else {
                Logger.READER.e { "can't go to page $pageInt of ${spineItems?.size}" }
            }
        }
    }

    /**
     * Follows the system bars. When the fullscreen flag is set, whether by toggleControls or by
     * the system, this hides the app bar and the controls and sets fullscreen; otherwise it shows
     * them.
     */
    override fun onSystemUiVisibilityChange(visibility: Int) {
        if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN != 0) {
            fullscreen = true
            appBar.visibility = View.GONE
            controlHolder!!.visibility = View.GONE
        } else {
            fullscreen = false
            appBar.visibility = View.VISIBLE
            controlHolder!!.visibility = View.VISIBLE
        }
    }

    override fun onThemeChanged(
        xWalkView: XWalkView, color: Int
    ) {
    }

    /**
     * Shows the book path followed by the page title in the navigation bar.
     */
    override fun onTitleReceived(xWalkView: XWalkView, url: String?, title: String?) {
        navBar!!.setPath("$path: $title")
    }

    /**
     * Stores the contents list and clears spineItems until onPagesLoaded fills it. Navigation is
     * enabled on the UI thread because it changes views.
     */
    override fun onTocLoaded(toc: List<SpineItem>) {
        this.toc = toc
        spineItems = ArrayList()
        for (spineItem in toc) {
            Logger.READER.e { spineItem.toString() }
        }
        requireActivity().runOnUiThread { enableNavigation(toc, this) }
    }

    /**
     * Reads the book path argument and wires the buttons. Page and drawer buttons stay disabled
     * until enableNavigation runs. In landscape, the toolbar and the controls are padded by the
     * soft navigation bar's height.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args =
            BookViewerFragmentArgs.fromBundle(requireArguments())
        path = args.path
        setHasOptionsMenu(true)

        view.setOnSystemUiVisibilityChangeListener(this)
        prev?.setOnClickListener(this)
        next?.setOnClickListener(this)
        prev?.isEnabled = false
        next?.isEnabled = false

        btnDrawerToggle?.setOnClickListener(this)
        btnDrawerToggle?.isEnabled = false
        view.findViewById<ImageButton>(R.id.btn_fullscreen)
            .setOnClickListener(this)

        appBar.setElevation(resources.getDimension(UiR.dimen.bottombar_elevation))
        controlHolder?.elevation =
            resources.getDimension(UiR.dimen.bottombar_elevation)
        spineHolder?.elevation =
            resources.getDimension(UiR.dimen.bottombar_elevation)
        // bump views to avoid the soft navigation bar in landscape
        if (TentaUtils.hasSoftNavBar(requireContext())
            && !resources.getBoolean(UtilsR.bool.portrait)
        ) {
            val height = TentaUtils.getSoftNavBarHeight(requireActivity())
            Logger.XWALK.d { "soft nav bar height: $height" }
            view.findViewById<View>(R.id.toolbar)
                .setPaddingRelative(0, 0, height, 0)
            controlHolder?.setPaddingRelative(0, 0, height, 0)
        }
        val reader = bookReader
        if (reader != null) {
            jsCaller = JSScriptCaller.create(reader)
        }
        // Controls that were hidden before the fragment was recreated are hidden again.
        if (savedInstanceState != null && !savedInstanceState.getBoolean(
                "AVF.Controller.Visible",
                true
            )
        ) {
            toggleControls()
        }
        fullscreen = false
        // The window's current flags become both the value restored in onPause and the flags used
        // when the bars are showing.
        savedSystemUiVisibility = requireActivity().window.decorView.systemUiVisibility
        normalUiFlags = savedSystemUiVisibility
    }

    override fun openDnsSettings(failedUrl: String?) {
    }

    /**
     * No file picker is offered. The callback receives null, which ends the page's request.
     */
    override fun openFileChooser(
        view: XWalkView,
        uploadFile: ValueCallback<Array<String>>?,
        acceptType: String?,
        capture: Boolean,
        modeFlags: Int
    ) {
        uploadFile?.onReceiveValue(null)
    }

    /**
     * With pages, the bar gets the range 0..size-1 and this fragment as its listener. Without
     * pages, it is disabled with max 0 and no listener. Both paths refresh the percentage text
     * through setupPagination.
     */
    fun updateSeekBar() {
        if (spineItems != null && !spineItems!!.isEmpty()) {
            seekBar!!.isEnabled = true
            seekBar!!.max = spineItems!!.size - 1
            seekBar!!.setOnSeekBarChangeListener(this)
            seekBar!!.progress = currentPage
            setupPagination(currentPage)
        } else {
            seekBar!!.isEnabled = false
            seekBar!!.max = 0
            seekBar!!.setOnSeekBarChangeListener(null)
            setupPagination(currentPage)
        }
    }

    /**
     * Opens the drawer only when there are contents entries and it is closed. Every other case
     * closes it.
     */
    fun toggleSpineDrawer() {
        Logger.READER.i { "toggling spine drawer, toc size ${toc.size}" }
        spineHolder!!.visibility =
            if (!toc.isEmpty() && spineHolder!!.visibility != View.VISIBLE) View.VISIBLE else View.GONE
    }

    private fun updateBookmarkIcon() {
        if (isBookmarked(currentUrl!!)) {
            bookmarkMenuItem!!.setIcon(UiR.drawable.ic_reader_bookmark_on)
        } else {
            bookmarkMenuItem!!.setIcon(UiR.drawable.ic_reader_bookmark_off)
        }
    }

    override fun retryLoadingAfterError(
        errorCode: Int, description: String?, failingUrl: String?
    ) {
    }

    /**
     * Returns true if a stream is open. Otherwise it tries to open one, but only while the
     * fragment is attached and not hidden and its activity is not finishing. Calling it can
     * therefore open the stream as a side effect.
     */
    private fun isReadStreamValid(): Boolean {
        if (readerStream != null && !readerStream!!.isClosed) {
            return true
        }
        try {
            if (activity != null && !requireActivity().isFinishing && !isDetached && !isHidden) {
                return openReadStream(path)
            }
        } catch (ioe: IOException) {
            Logger.READER.ext { ioe }
        }
        return false
    }

    /**
     * Builds a cursor with the columns _id (the result index), excerpt and href. Column order
     * matters: the suggestion adapter reads the excerpt at index 1 and the click handler reads the
     * href at index 2. changeCursor swaps in the new results and closes the previous cursor.
     */
    override fun searchCallback(result: List<SpineItem>?) {
        activity?.runOnUiThread {
            val cursor = MatrixCursor(arrayOf("_id", "excerpt", "href"))
            result?.forEachIndexed { index, item ->
                cursor.addRow(arrayOf<Any?>(index, item.toString(), item.href))
            }
            searchView?.suggestionsAdapter?.changeCursor(cursor)
        }
    }

    /**
     * Negative or unchanged page numbers are ignored. Any other number updates the seek bar and
     * the percentage on the UI thread.
     */
    override fun setCurrentPage(pageNr: Int) {
        Logger.READER.e { "current page: $pageNr" }
        if (pageNr >= 0 && pageNr != currentPage) {
            activity?.runOnUiThread { setupPagination(pageNr) }
        }
    }

    override fun shouldOverrideUrlLoading(xWalkView: XWalkView, url: String?): Boolean {
        return false
    }

    /**
     * With the drawer open, a toggle only closes the drawer. Otherwise it flips fullscreen and
     * sets the decor flags, and onSystemUiVisibilityChange then hides or shows the app bar and the
     * controls. It does nothing without an activity.
     */
    fun toggleControls() {
        val activity: Activity = activity ?: return
        if (spineHolder!!.visibility == View.VISIBLE) {
            toggleSpineDrawer()
        } else {
            fullscreen = !fullscreen
            val decor = activity.window.decorView
            decor.systemUiVisibility =
                if (fullscreen) normalUiFlags or fullscreenUiFlags else normalUiFlags
        }
    }

    /**
     * The percentage is page*100/(size-1), with the divisor kept at 1 or more. For example, page 2
     * of 5 gives 2*100/4 = 50%, and a one-page book gives 0%. The bar is enabled only for more
     * than one page, and without pages a fixed string is shown.
     */
    private fun setupPagination(pageNr: Int) {
        Logger.READER.i { "${currentPage} ---> $pageNr" }
        currentPage = pageNr
        seekBar!!.isEnabled = spineItems != null && !spineItems!!.isEmpty() && spineItems!!.size > 1
        seekBar!!.progress = pageNr
        val progressText: String
        if (spineItems != null && !spineItems!!.isEmpty()) {
            Logger.READER.i { "${spineItems?.size} pages in the book" }
            progressText =
                (pageNr * 100 / (spineItems!!.size - 1).coerceAtLeast(1)).toString() + "%"
        } else {
            progressText =
                getString(UiR.string.media_book_paging_progress)
        }
        pager!!.text = progressText
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupReader(reader: BookReader) {
        reader.setNetworkAvailable(false)
        reader.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        reader.settings.domStorageEnabled = true
        reader.settings.javaScriptEnabled = true
        reader.settings.allowContentAccess = true
        reader.settings.allowFileAccess = true
        reader.settings.allowUniversalAccessFromFileURLs = true
        reader.settings.javaScriptCanOpenWindowsAutomatically = true
    }

    /**
     * Submitting sends the query to the page's search as a JSON-quoted string literal, and the
     * results come back through searchCallback. Tapping a suggestion jumps to its href from cursor
     * column 2 and collapses the search action.
     */
    private fun setupSearchView(menu: Menu) {
        searchView = menu.findItem(R.id.action_search).actionView as? SearchView
        if (searchView != null) {
            searchView!!.isIconified = false
            searchView!!.queryHint = getString(UiR.string.search)
            searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    jsCaller?.call("reader.book.bridge.search(" + JSONObject.quote(query) + ");")
                    searchView?.clearFocus()
                    return true
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    return false
                }
            })
            val adapter = SearchSuggestionAdapter(activity)
            searchView!!.suggestionsAdapter = adapter
            searchView!!.setOnSuggestionListener(object : SearchView.OnSuggestionListener {
                override fun onSuggestionSelect(position: Int): Boolean {
                    return false
                }

                override fun onSuggestionClick(position: Int): Boolean {
                    val cursor = adapter.getItem(position) as? Cursor ?: return false
                    val href = cursor.getString(2)
                    jsCaller?.call("reader.book.bridge.jumpToPageWithCfi('$href');")
                    searchView?.clearFocus()
                    menu.findItem(R.id.action_search).collapseActionView()
                    return true
                }
            })
            searchView!!.setOnCloseListener {
                searchView?.clearFocus()
                false
            }
            // The view starts collapsed, and the keyboard shows a search key.
            searchView!!.onActionViewCollapsed()
            searchView!!.imeOptions = EditorInfo.IME_ACTION_SEARCH
        }
    }

    companion object {
        /** Enables paging, and the spine drawer when there are items to show in it. */
        @JvmStatic
        fun enableNavigation(items: List<SpineItem?>?, fragment: BookViewerFragment) {
            if (!items.isNullOrEmpty()) {
                fragment.btnDrawerToggle?.isEnabled = true
                fragment.spinePagerAdapter?.notifyPageChanged(0)
            }
            fragment.prev?.isEnabled = true
            fragment.next?.isEnabled = true
        }

        /**
         * Copies the stream into a new temp file named after the last segment of the entry path
         * and returns it. A copy failure is only logged, and the file is returned anyway. The file
         * is marked deleteOnExit, and onDestroyView also deletes the copy that the resource client
         * keeps.
         */
        private fun streamToFile(input: InputStream, zipEntry: String): File {
            val tempFile = File.createTempFile(File(zipEntry).name, null)
            tempFile.deleteOnExit()
            try {
                val output = FileOutputStream(tempFile)
                IOUtils.copy(input, output)
            } catch (e: Exception) {
                Logger.READER.ext { e }
            }
            return tempFile
        }
    }

    /**
     * Provides two fixed pages, contents and bookmarks. Each page is a ListView whose
     * SpineItemAdapter reads toc or bookmarks live through a datasource, so notifyPageChanged only
     * has to make the adapter redraw. Inflated views are kept by position in pages.
     */
    private inner class SpinePageAdapter : PagerAdapter() {
        private val pages = SparseArray<View>()
        private val titles: ArrayList<String>

        init {

            Logger.READER.e { "creating spine page adapter" }

            titles = ArrayList()
            titles.add(getString(UiR.string.media_toc))
            titles.add(getString(UiR.string.media_bookmarks))
        }

        /**
         * Does nothing for a page that has not been instantiated yet.
         */
        fun notifyPageChanged(page: Int) {
            if (page < pages.size() && page >= 0) {
                val view = pages[page]
                ((view as ListView).adapter as SpineItemAdapter).notifyDataSetChanged()
            }
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            Logger.READER.i { "destroying page $position: $obj" }
            container.removeView(obj as View)
        }

        override fun getCount(): Int {
            return titles.size
        }

        /**
         * Pages are matched by their tag, which is their title. A view whose tag is not one of the
         * titles is reported as gone.
         */
        override fun getItemPosition(obj: Any): Int {
            val tag = (obj as View).tag as String
            val index = titles.indexOf(tag)
            return if (index < 0) POSITION_NONE else index
        }

        override fun getPageTitle(i: Int): CharSequence {
            return titles[i]
        }

        /**
         * Only positions 0 and 1 get a view. Position 0 gets the contents datasource, layout and
         * listener; position 1 gets the bookmark ones. The tag set here is what getItemPosition
         * reads.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            if (position >= 2) {
                Logger.READER.e { "no page at position $position" }
                return Any()
            }
            Logger.READER.w { "instantiating page $position" }

            val li = activity!!.layoutInflater
            val page = li.inflate(R.layout.vault_viewer_book_spine_list, container, false) as ListView

            val extSrc = if (position == 0) TocDatasource() else BookmarkDataSource()
            val adapter = SpineItemAdapter(
                extSrc,
                li,
                if (position == 0 /*toc*/) R.layout.vault_viewer_book_toc else R.layout.vault_viewer_book_bookmark
            )
            page.adapter = adapter
            page.onItemClickListener = if (position == 0) tocItemListener else bookmarkItemListener
            page.tag = getPageTitle(position)
            container.addView(page)
            pages.put(position, page)
            return page
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }
    }

    /**
     * Contents entries cannot be removed from the list.
     */
    private inner class TocDatasource : SpineItemAdapter.SpineItemDatasource {
        override fun getDataSource(): List<SpineItem> {
            return toc
        }

        override fun removeItem(item: SpineItem?) {
            // noop
        }
    }

    /**
     * Removing a row deletes that bookmark and saves the list.
     */
    private inner class BookmarkDataSource : SpineItemAdapter.SpineItemDatasource {
        override fun getDataSource(): List<SpineItem> {
            return bookmarks
        }

        override fun removeItem(item: SpineItem?) {
            if (item != null) {
                removeBookmark(item)
            }
        }
    }

    private inner class ReaderResourceClient : XWalkResourceClient() {
        override fun shouldInterceptLoadRequest(
            view: XWalkView, url: String
        ): WebResourceResponse? {
            Logger.READER.d { "loading resource $url" }
            // Nothing is served before onResume has set up the vault and the bridge.
            if (metaFileSystem == null || jsInterface == null) {
                return null
            }
            try {
                val mime = TentaUtils.getMimeType(url, "epub")
                Logger.READER.v { "mime type $mime for $url" }
                var response: WebResourceResponse? = null
                if (url.endsWith(".epub")) {
                    Logger.READER.w { "serving book stream for $vaultPath" }
                    response = WebResourceResponse(mime, "utf-8", readerStream)
                } else {
                    if (url.startsWith("file:///android_asset/book/")) {
                        if (!isReadStreamValid()) {
                            try {
                                Logger.READER.e { "reopening read stream for $vaultPath" }
                                readerStream = ReaderStream(metaFileSystem!!, vaultPath!!)
                            } catch (ioe: IOException) {
                                Logger.READER.ext { ioe }
                            }
                        }
                        val file = url.replace(
                            "file:///android_asset/book/".toRegex(),
                            ""
                        )
                        val name = URLDecoder.decode(file, "utf-8")
                        Logger.READER.w { "book entry $name" }
                        // The temp copy is made once and reused, so each later request reads
                        // straight from the zip.
                        if (zipFile == null) {
                            Logger.READER.e { "copying $vaultPath to a temp file" }
                            tempFile =
                                streamToFile(readerStream!!, vaultPath!!)
                            zipFile = ZipFile(tempFile)
                        }
                        if (zipFile == null) {
                            Logger.READER.e { "no zip file for $name" }
                            return super.shouldInterceptLoadRequest(view, url)
                        }
                        // Entries missing from the book fall back to the bundled asset of the same
                        // name under book/.
                        val bookAsset = if (zipFile!!.getEntry(name) == null) {
                            Logger.READER.e { "$name not in book, loading asset" }
                            activity!!.assets.open("book/$name")
                        } else {
                            zipFile!!.getInputStream(zipFile!!.getEntry(name))
                        }
                        if (bookAsset == null) {
                            Logger.READER.e { "no stream for $name" }
                            return super.shouldInterceptLoadRequest(view, url)
                        }
                        response = WebResourceResponse(mime, "utf-8", bookAsset)
                    } else {
                        Logger.READER.v { "not intercepting $url" }
                    }
                }
                return response
            } catch (e: Exception) {
                Logger.READER.ext { e }
            }

            return super.shouldInterceptLoadRequest(view, url)
        }

        /**
         * This request-based variant only logs and uses the default handling.
         */
        override fun shouldInterceptLoadRequest(
            view: XWalkView, request: XWalkWebResourceRequest
        ): WebResourceResponseInfo? {
            Logger.READER.e { "resource request $request" }
            return super.shouldInterceptLoadRequest(view, request)
        }

        /**
         * Links that would leave the book close the reader: http(s) links, and intent: URIs whose
         * data is an http(s) URL, finish the activity. Other intent: URIs are left to the web
         * view. Any other scheme goes to an external app through ACTION_VIEW, and the activity
         * finishes. If no app takes it, a toast names the URI without its query.
         */
        @SuppressLint("InlinedApi")
        override fun shouldOverrideUrlLoading(view: XWalkView, url: String): Boolean {
            Logger.READER.e { "override url loading $url" }
            val uri = Uri.parse(url)
            if (uri.scheme == "http" || uri.scheme == "https") {
                activity!!.finish()
                return true
            }
            if (uri.scheme == "intent") {
                try {
                    Logger.READER.v { "intent uri $uri" }
                    val intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
                    val intentData = intent.data
                    Logger.READER.e { "intent data $intentData" }
                    if (intentData!!.scheme != "http" && intentData.scheme != "https") {
                        Logger.READER.w { "intent data is not a web url: $intentData" }
                    } else if (intentData != null) {
                        activity!!.finish()
                        return true
                    }
                } catch (use: URISyntaxException) {
                    Logger.READER.ext { use }
                }

                return false
            }
            Logger.READER.e { "opening external app for $uri" }
            try {
                val extapp = Intent(Intent.ACTION_VIEW)
                extapp.data = uri
                startActivity(extapp)
                activity!!.finish()
            } catch (e: Exception) {
                Toast.makeText(
                    context, getString(
                        UiR.string.unhandled_intent,
                        uri.toString().split("?").toTypedArray()[0]
                    ), Toast.LENGTH_SHORT
                ).show()
                Logger.READER.w { "unhandled uri $uri" }
                Logger.READER.ext { e }
            }

            return true
        }
    }

    /**
     * Renders search results from the cursor built in searchCallback, making the typed query bold
     * and coloured inside each excerpt.
     */
    inner class SearchSuggestionAdapter(context: FragmentActivity?) : CursorAdapter(
        context,
        null,
        CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER
    ) {

        override fun bindView(view: View, context: Context, cursor: Cursor) {
            val matchColor = Color.YELLOW
            val text = view.findViewById<TextView>(R.id.text)
            val excerpt = cursor.getString(1)
            val sb = SpannableStringBuilder(excerpt)
            // The _id values are result indexes, so this check is true for every row that
            // searchCallback adds.
            if (cursor.getInt(0) < Int.MAX_VALUE) {
                val query = searchView!!.query.toString()
                        .lowercase(Locale.getDefault())
                val target = excerpt.lowercase(Locale.getDefault())
                // The match ignores case, using the default locale. For example, the query "sea"
                // in the excerpt "The Sea" gives 4..7 and is highlighted, while a two-letter query
                // is never highlighted.
                val start = target.indexOf(query)
                val end = start + query.length
                val boldColorSpan = StyleSpan(Typeface.BOLD)

                Logger.READER.i { "match $start..$end of '$query' in '$excerpt'" }

                if (start < 0 || end > excerpt.length || end - start < 3) {
                    // highlight only matches of at least 3 chars inside the excerpt
                } else {
                    sb.setSpan(
                        boldColorSpan,
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    sb.setSpan(
                        ForegroundColorSpan(matchColor),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            text.text = sb
        }

        /**
         * Drop-down rows and regular rows use the same search row layout.
         */
        override fun newDropDownView(context: Context, cursor: Cursor, parent: ViewGroup): View {
            return activity!!
                .layoutInflater
                .inflate(R.layout.vault_viewer_book_search, null)
        }

        override fun newView(context: Context, cursor: Cursor, parent: ViewGroup): View {
            return activity!!
                .layoutInflater
                .inflate(R.layout.vault_viewer_book_search, null)
        }
    }
}
