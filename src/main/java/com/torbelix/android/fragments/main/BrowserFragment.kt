/*
 * Hosts one browser tab's web view inside the main screen, turns typed text into a URL or a search
 * query, and routes page events back into the tab, zone and address bar state. In init, flows for
 * the zone, the tab, bookmarks, whitelist changes and connectivity are collected and feed
 * onTabChanged, setupForTab and the other callbacks. resumeBrowserXWalkReady creates or adopts the
 * web view through createWebView and attaches the inner bridge objects, and pauseBrowser detaches
 * them again. load cleans the address, picks a search URL when needed and then either runs the
 * one-time history restore or loads through checkDntAndLoad. The methods share mutable fields
 * (web, tab, isLoading, statesRestored, nativeRestoreRunning, the pending download fields, the
 * upload callback and the camera paths), so the order matters: a web view must exist before load
 * can restore or load, and a download-path result is only handled after downloadTo has stored its
 * fields.
 */
package com.torbelix.android.fragments.main

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.util.Base64
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.torbelix.android.activities.modal.BrowserDialogFragment
import com.torbelix.android.activities.modal.BrowserSecurityInfoDialog
import com.torbelix.android.adblock.AdBlockAgent
import com.torbelix.android.adblock.AdBlockManager
import com.torbelix.android.adblock.AdBlockProfile
import com.torbelix.android.adblock.WhitelistVM
import com.torbelix.android.analytics.IT
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.antitrack.AntiFpJSInterface
import com.torbelix.android.antitrack.AntiTrackManager
import com.torbelix.android.components.BadgedImageButton
import com.torbelix.android.components.BottomBar
import com.torbelix.android.components.WebHolder
import com.torbelix.android.components.cm.CM
import com.torbelix.android.components.cm.PermCmHelper
import com.torbelix.android.components.overlays.FindInPageBar
import com.torbelix.android.ui.R
import com.torbelix.android.core.R as CoreR
import com.torbelix.android.data.DataManager
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.exceptions.TodoException
import com.torbelix.android.feature.DntManager
import com.torbelix.android.feature.RemoteDebugManager
import com.torbelix.android.feature.autofill.PasswordManager
import com.torbelix.android.feature.autofill.SavePasswordPromptImpl
import com.torbelix.android.feature.autofill.TouchToFillComponentImpl
import com.torbelix.android.fragments.dialogs.CustomConfirmBottomFragment
import com.torbelix.android.logic.CommonDialogListener
import com.torbelix.android.logic.HostResolverDelegate
import com.torbelix.android.logic.R as LogicR
import com.torbelix.android.logic.TentaAttendant
import com.torbelix.android.logic.browser.BrowserConnection
import com.torbelix.android.logic.browser.BrowserDialogListener
import com.torbelix.android.logic.browser.BrowserDialogSupplier
import com.torbelix.android.logic.browser.BrowserDownloadListener
import com.torbelix.android.logic.browser.BrowserPluginListener
import com.torbelix.android.logic.browser.EFFAgent
import com.torbelix.android.logic.browser.RedirectIntentHandler
import com.torbelix.android.logic.browser.SimpleStatusbar
import com.torbelix.android.logic.browser.TentaErrorPageHandler
import com.torbelix.android.logic.browser.TentaNavigationHandler
import com.torbelix.android.logic.browser.TentaResourceClient
import com.torbelix.android.logic.browser.TentaUIClient
import com.torbelix.android.logic.browser.TentaWebView
import com.torbelix.android.logic.system.NetworkInfoVM
import com.torbelix.android.logic.system.ShortcutUtils
import com.torbelix.android.metafs.IMetaFsService
import com.torbelix.android.metafs.MetaFsService
import com.torbelix.android.metafs.util.SaveBitmapTask
import com.torbelix.android.mimic.IVideoDownloaderManager
import com.torbelix.android.mimic.MimicManager
import com.torbelix.android.privacystatistics.PrivacyStatisticsViewModel
import com.torbelix.android.repo.main.models.TabModel
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.repo.main.models.ZoneSecurityPreset
import com.torbelix.android.repo.props.PrefPropsViewModel
import com.torbelix.android.ui.R as UiR
import com.torbelix.android.utils.ActivityUtils
import com.torbelix.android.utils.ContentPitcher
import com.torbelix.android.utils.LinkManager
import com.torbelix.android.utils.Logger
import com.torbelix.android.utils.TentaUtils
import com.torbelix.android.utils.ThemeUtils
import com.torbelix.android.utils.UrlCombo
import com.torbelix.android.utils.UrlCombo.UrlComboType
import com.torbelix.android.utils.bitmap.FaviconUtils
import com.torbelix.android.utils.collectLifecycleAware
import com.torbelix.android.utils.collectSingleLifecycleAware
import com.torbelix.android.vault.MediaVaultManager
import com.torbelix.android.vault.fileinfo.FileInfo
import com.torbelix.android.vault.utils.PathUtil
import com.torbelix.android.vault.utils.ShareUtil
import com.torbelix.android.vault.videodownloader.VideoChecker
import com.torbelix.android.vault.videodownloader.VideoDownloaderState
import com.torbelix.android.vault.videodownloader.VideoInfo
import com.torbelix.android.vpn.Location
import com.torbelix.android.webshield.WebShieldManager
import com.torbelix.xwalk.refactor.XWalkCookieManager
import com.torbelix.xwalk.refactor.XWalkGetBitmapCallback
import com.torbelix.xwalk.refactor.XWalkHitTestResult
import com.torbelix.xwalk.refactor.XWalkNavigationHistory
import com.torbelix.xwalk.refactor.XWalkPreferences
import com.torbelix.xwalk.refactor.XWalkSavePasswordMessageDelegate
import com.torbelix.xwalk.refactor.XWalkSettings
import com.torbelix.xwalk.refactor.XWalkTouchToFillComponent
import com.torbelix.xwalk.refactor.XWalkTouchToFillCredential
import com.torbelix.xwalk.refactor.XWalkView
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.io.FileOutputStream
import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.URISyntaxException
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import javax.inject.Inject
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.launch
import org.apache.commons.lang3.StringUtils
import org.chromium.base.Callback
import org.chromium.base.ThreadUtils

/**
 * Fragment for the Browser content in the MainFragment
 */
@Suppress("OVERRIDE_DEPRECATION")
@AndroidEntryPoint(BrowserFragmentBase::class)
@ExperimentalPagerApi
@ExperimentalComposeUiApi
@ExperimentalMaterialApi
@ExperimentalFoundationApi
class BrowserFragment : Hilt_BrowserFragment() {

    /**
     * Holds the request codes, the data-URL pattern, one cookie manager for every instance, and
     * static helpers that take the fragment as an argument, so a posted runnable holds only the
     * fragment passed to it.
     */
    companion object {
        /**
         * Request code that launchFileChooser passes to startActivityForResult; onActivityResult
         * handles only results that carry this code and passes the rest to the superclass.
         */
        const val REQ_UPLOAD_FILE = 0x2F1
        private const val REQUEST_CODE_DNS = "rc.browser.zone.dns"
        private const val REQUEST_CODE_DOWNLOAD_PATH = "rc.browser.fragment.download.path"
        private const val TENTA_INTERNAL_URL_SHARING = "Tenta.Internal.URLSharing"
        /**
         * Matches the start of an inline image such as "data:image/png;base64," (case-insensitive,
         * with optional whitespace after the comma). shareLink uses find() on it to decide whether
         * the image bytes can be decoded locally: "data:image/png;base64,iVBOR..." matches, while
         * "data:text/plain;base64,..." does not.
         */
        private val DATA_URL_PATTERN : Pattern = Pattern.compile("^data:image/(.+?);base64,\\s*", Pattern.CASE_INSENSITIVE)

        /**
         * One cookie manager shared by the companion, and so by every BrowserFragment. It supplies
         * cookies for video extraction, vault downloads and shared image downloads, and
         * resumeBrowserXWalkReady turns cookie acceptance on through it.
         */
        private val cookieManager: XWalkCookieManager = XWalkCookieManager()

        /**
         * Stores the zone id, the tab id and the progress value in the arguments Bundle under
         * MainContentFragment's keys. The framework keeps arguments when it recreates the
         * fragment, so these values survive process or configuration restarts.
         */
        fun createInstance(forZoneId: Long, forTabId: Long, progress: Float): BrowserFragment {
            val args = Bundle().apply {
                putLong(MainContentFragment.KEY_ZONEID, forZoneId)
                putLong(MainContentFragment.KEY_TABID, forTabId)
                putFloat(MainContentFragment.KEY_PROGRESS, progress)
            }
            return BrowserFragment().apply { arguments = args }
        }

        /** The tab may still get its address: home is shown only if it is still blank a moment later. */
        fun checkTabAfterDelay(fragment: BrowserFragment) {
            // Nothing is posted for a fragment that has lost its host or already shows a tab with
            // a non-blank URL. Otherwise a DecorToggleRunnable in DECOR_RUN_ON_TAB mode is queued
            // on the main looper 250 ms later.
            if (fragment.host != null && (fragment.tab == null || StringUtils.isBlank(fragment.tab!!.url))) {
                Handler(Looper.getMainLooper()).postDelayed(DecorToggleRunnable(fragment, DecorToggleRunnable.DECOR_RUN_ON_TAB), 250L)
            }
        }

        fun runOnTabChanged(fragment: BrowserFragment) {
            // The same test runs again when called, so a tab that received its URL during the
            // delay stays on screen instead of being replaced by the home content.
            if (fragment.host != null && (fragment.tab == null || StringUtils.isBlank(fragment.tab!!.url))) {
                fragment.showHome()
            }
        }

        /** The find-in-page bar came back with the view: the system bars show again if full screen hid them. */
        fun runInitFindInPage(fragment: BrowserFragment) {
            fragment.showDecorViewIfFullscreenHidden()
        }

        /**
         * Shows the exit hint and hides the find in page bar once full screen mode is on.
         * @param on `true` when entering full screen mode.
         */
        private fun toggleFullScreenModeCallback(on: Boolean, fragment: BrowserFragment) {
            // Only entering full screen does something here. When full screen ends, the system
            // bars are restored in toggleDecor(false) and nothing is hidden or shown in this
            // method.
            if (on) {
                Toast.makeText(fragment.requireContext(), R.string.toast_exit_fullscreen, Toast.LENGTH_LONG).apply {
                    this.setGravity(Gravity.TOP, 0, 0)
                }.show()
                // The container is looked up through the fragment view, so this needs the view to
                // exist. toggleFullScreenMode posts the call to browserContent, which delays it
                // until that view has processed its queue.
                val findInPageBarContainer = fragment.findInPageBarContainer!!
                findInPageBarContainer.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Snackbar for switching tabs. pauseBrowser dismisses it through dismissSwitchTabSnack when it
     * is still shown or queued.
     */
    internal var switchTabSnack: Snackbar? = null
    /**
     * Time in milliseconds of the last tab shot that started. captureView skips any request that
     * comes less than 500 ms after it.
     */
    internal var lastCapture : Long = 0
    /**
     * Set to true when a capture starts and back to false in TabshotCallback, so only one bitmap
     * capture runs at a time.
     */
    private var capturing = false

    /**
     * Callback the web view handed to openFileChooser. onResume gives it the chosen file URIs, and
     * a cancelled chooser gives it null.
     */
    internal var uploadFile: ValueCallback<Array<String>>? = null
    /**
     * Read by onResume: at 1 the chosen files are delivered and the counter drops to 0, at 2 it
     * only drops to 1, and other values do nothing.
     */
    internal var callUploadFileOnResume = 0
    /**
     * List of file URIs built in onActivityResult. It has at most one entry: the camera image, the
     * camera video or the picked content URI.
     */
    internal var filesToUpload: MutableList<String>? = null

    @Inject
    lateinit var mediaVaultManager: MediaVaultManager

    /**
     * Target file for a camera photo, set by launchFileChooser only while camera permission is
     * granted and the accept type allows images. It is null otherwise.
     */
    private var cameraImagePath: String? = null
    /**
     * Same as cameraImagePath for video capture. onActivityResult checks it only when no photo
     * file exists.
     */
    private var cameraVideoPath : String? = null
    /**
     * Unique key for the latest "download to" dialog. onNavigationResult handles a result only
     * when its key is equal to this value, and the key is saved and restored with the instance
     * state.
     */
    private var requestCodeDownloadPath: String? = null

    /**
     * Set when a DNS choice comes back while a web view exists. onResume then calls
     * reloadForSetupChange, which clears the flag again.
     */
    internal var shouldReloadForSetupChange = false
    /**
     * Mirrors the last toggleFullScreenMode call. resumeBrowserXWalkReady re-enters full screen
     * when it is true, and onAdCountIncreased skips its interception while it is true.
     */
    internal var fullScreenMode = false
    /**
     * True from setupForTab (when the tab changes) or onPageStarted until onPageFinished. While it
     * is true, loadIfNeeded loads again even when the address is the one already shown, and
     * resumeBrowser keeps the progress bar visible.
     */
    internal var isLoading = false

    @Inject
    lateinit var adBlockManager: AdBlockManager

    @Inject
    lateinit var webShieldManager: WebShieldManager

    /**
     * Last non-null browser VPN location from the view model flow; onLocationChanged ignores null
     * values and keeps the previous one.
     */
    private var location: Location? = null

    private var mimeType: String? = null
    /**
     * The four download fields keep a pending download while the path dialog is open. init
     * restores them from the saved state under the "browser.fragment.download.*" keys.
     */
    private var downloadCookie: String? = null
    private var downloadUrl: String? = null
    private var downloadTitle: String? = null
    private var downloadFilename: String? = null

    /**
     * Bookmark id of the current tab, where 0 means not bookmarked. onTitleReceived passes new
     * page titles to the bookmark only while the id is non-zero.
     */
    private var bookmarkId: Long = 0L
    /**
     * Decor flags read in initializeViews before any full screen change. toggleDecor(false) writes
     * them back to undo the immersive flags.
     */
    private var systemUiVisibility = 0

    /**
     * Closing step of a pause, built in pauseBrowser and cleared in resumeBrowser. TabshotCallback
     * runs it only after a successful capture, so the page is switched off only once its tab shot
     * has been taken.
     */
    private var finishPausingBrowser : ((TentaWebView) -> Unit)? = null

    /**
     * False for each newly created web view. The first load after that runs the history restore
     * and sets it to true, so the restore happens once per web view.
     */
    private var statesRestored : Boolean = false

    /**
     * True while an asynchronous history restore (result -201) is pending. load skips further
     * loads until onRestoreReturned resets it.
     */
    private var nativeRestoreRunning : Boolean = false

    /**
     * Agent passed to the resource client through BrowserPluginHandler.getAdBlockAgent; it may be
     * null.
     */
    internal var adBlockAgent: AdBlockAgent? = null

    /**
     * Activity-scoped, so other fragments of the same activity share the whitelist state and the
     * connection state below.
     */
    internal val whitelistVM: WhitelistVM by activityViewModels()

    internal val browserConnection: BrowserConnection by activityViewModels()

    /**
     * Fragment-scoped view models: the preferences model supplies the search engine and DNS ids,
     * and the statistics model collects ad, malware and domain counts for this fragment.
     */
    private val prefPropsViewModel: PrefPropsViewModel by viewModels()
    private val privacyStatisticsViewModel: PrivacyStatisticsViewModel by viewModels()

    // -- [ android fragment ]------------------------------------------------------------------------------------------
    override val screen: TrackedScreen = TrackedScreen.BrowserTab

    /**
     * Keeps the camera denial count that openFileChooser uses to choose between a plain permission
     * request and an intercepted one.
     */
    internal val browserPermHelper : PermCmHelper = PermCmHelper.newInstance()

    /**
     * True only when the engine is ready, the history allows a forward step and browsing is
     * permitted. A missing web view or history gives false, and updateNavigationButtons uses the
     * result to enable the forward button.
     */
    private fun canGoForward() = isXWalkReady() && web?.navigationHistory?.let {
            it.canGoForward() && browserConnection.isBrowsingPermitted()
    } ?: false

    // an about:blank entry is not treated as a page to go back to
    private fun canGoBack() = web?.navigationHistory?.let { hist ->
        isXWalkReady() && hist.canGoBack() && browserConnection.isBrowsingPermitted()  && hist.getItemAt(hist.currentIndex - 1).url != "about:blank"
    } ?: false

    /**
     * Takes a tab shot at 0.6 scale. Example: if the last capture was at 1000 ms, a call at 1300
     * ms is skipped (300 < 500) and a call at 1600 ms goes ahead. Blank tabs are never captured,
     * and the capturing flag blocks a second call until TabshotCallback clears it.
     */
    private fun captureView () {
        if (capturing) {
            return
        }
        if (System.currentTimeMillis() - lastCapture < 500L) {
            return
        }
        tab?.let {
            if (!it.isBlank()) {
                lastCapture = System.currentTimeMillis()
                capturing = true
                web!!.captureBitmapWithParams (0.6f, Rect(), TabshotCallback(tab!!))
            }
        }
    }

    /**
     * Adds the header "DNT: 1" only when the DNT feature is available and the zone asks for it;
     * otherwise the URL is loaded with no extra headers. Every path in this class that loads a
     * chosen URL goes through here.
     */
    private fun checkDntAndLoad(forZone: ZoneModel, url: String) {
        if (DntManager.available && forZone.isDoNotTrack) {
            val extraHeaders = mapOf(Pair("DNT", "1"))
            web!!.loadUrl(url, extraHeaders)
        } else {
            web!!.loadUrl(url)
        }
    }

    /**
     * Resets the tab's blocked-ad and HTTPS-rewrite counters at the start of each page and on a
     * forward step. Nothing happens when browserTabViewModel is null.
     */
    @Suppress("SameParameterValue")
    private fun clearCounters(tag: String) {
        browserTabViewModel?.let {
            it.clearBlockedAdcount(tabId)
            it.clearHttpsRewritecount(tabId)
        }
    }

    /**
     * The tab is marked for closing before closeTab is called. If either call throws, the
     * exception is caught, showHome is skipped and the tab stays as it is.
     */
    private fun closeCurrentTab() {
        try {
            zoneViewModel.markTabForClose(tab!!.id, true)
            zoneViewModel.closeTab(tab)
            showHome()
        } catch (e: Exception) {
            // a tab that fails to close is left as it is
        }
    }

    /**
     * Combines the dialog supplier with the tab accessor that BrowserDownloadListener and the
     * security dialog need. Reading tab throws when the fragment has no tab.
     */
    inner class BrowserBridgeImpl : BrowserDialogSupplierImpl(), BrowserDownloadListener.BrowserBridge {
        override val tab: TabModel get() = this@BrowserFragment.tab!!
    }

    inner class SystemUiListener : View.OnSystemUiVisibilityChangeListener {
        /**
         * Reacts when either system bar becomes visible. Example: flags that hold FULLSCREEN but
         * not HIDE_NAVIGATION don't match both bits, so a DECOR_NONE toggle is posted to run 2 s
         * later.
         */
        override fun onSystemUiVisibilityChange(visibility: Int) {
            val hiddenFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
            if ((visibility and hiddenFlags) != hiddenFlags) {
                Handler(Looper.getMainLooper()).postDelayed(DecorToggleRunnable(this@BrowserFragment, DecorToggleRunnable.DECOR_NONE), 2000L)
            }
        }
    }

    inner class ContextMenuBridge : TentaWebView.TentaContextMenuListener {
        // SEE TentaContextMenuListener
        override fun onContextItemClicked(item: MenuItem?, result: XWalkHitTestResult?) {
            // Clicks with a null item or a null hit result are dropped. Valid clicks reach
            // handleContextItem through ContextMenuRunnable 100 ms later instead of running inside
            // the menu callback.
            if (item != null && result != null) {
                Handler(Looper.getMainLooper()).postDelayed(ContextMenuRunnable(this@BrowserFragment, item, result), 100L)
            }
        }
    }

    /**
     * Registered in resumeBrowser and removed in pauseBrowser. Once the checker is ready, it
     * refreshes the downloader widget for the tab's current URL.
     */
    inner class VideoCheckListener: VideoChecker.Listener {
        // SEE VideoChecker.Listener
        override fun onVideoCheckerInitialized() {
            updateVideoDownloaderState(tab!!.url)
        }

    }

    /**
     * One instance of each bridge lives as long as the fragment, so each resume attaches the same
     * objects and each pause detaches them.
     */
    private val systemUIHandler = SystemUiListener()
    private val videoCheckHandler = VideoCheckListener()
    private val findInPageHandler = FindInPageHandler()
    private val contextMenuHandler = ContextMenuBridge()
    private val resourceClientBridge = ResourceClientBridge()
    private val uiClientBridge = UiClientListener()
    private val pluginHandler = BrowserPluginHandler()
    private val browserBridge = BrowserBridgeImpl()
    private val browserDownloader = BrowserDownloaderImpl()

    /**
     * Read when finishPausingBrowser runs, not when it is built. While it is false, the paused
     * page is not stopped and JavaScript stays on; openFileChooser clears it, and each
     * pauseBrowser sets it back to true.
     */
    private var stopJavaScriptOnPause : Boolean = true
    /**
     * Attached in resumeBrowser and detached in pauseBrowser, so connection changes are handled
     * only between those two calls.
     */
    private val browserConnectionObserver = object : BrowserConnection.Listener {
        override fun onBrowserConnectionChanged() {
            this@BrowserFragment.onBrowserConnectionChanged()
        }
    }
    /**
     * Given to the web view so that a back press seen by the engine runs the same steps as
     * handleBackButton.
     */
    private var backPressHandler: TentaWebView.BackPressHandler = object : TentaWebView.BackPressHandler {
        override fun handleBackPress() {
            handleBackButton()
        }
    }

    /**
     * A no-op until showChooseAccountDialog replaces it. handleBackButton calls it while a
     * password sheet is shown.
     */
    internal var dismissPMSheet: () -> Unit = {}

    /**
     * Returns false without a tab or a context, and callers then show home. Otherwise it adopts a
     * web view already in the holder or builds a new one, attaches it to the holder, sets up its
     * listeners and returns true.
     */
    @SuppressLint("SetJavaScriptEnabled", "VisibleForTests")
    private fun createWebView(): Boolean {
        // The visited-domain count is cleared on every call, including calls that reuse an
        // existing web view.
        privacyStatisticsViewModel.clearDomainsVisited()
        tab ?: return false
        val context = context ?: return false

        val dm = DataManager.of(1, requireContext())
        val isDebugModeEnabled = dm.getBoolean(
            RemoteDebugManager.REMOTE_DEBUGGING,
            RemoteDebugManager.REMOTE_DEBUGGING_DEFAULT
        )
        // The remote-debugging preference is applied as a global engine preference before the web
        // view is set up.
        XWalkPreferences.setValue("remote-debugging", isDebugModeEnabled)

        val webHolder: WebHolder? = browserContent?.findViewById(R.id.scroll_content)

        // Look for a web instance and its correspondent holder
        try {
            // If the fragment has no web reference but the holder's first child is already a web
            // view, that view is adopted. A missing holder or an exception here shows home, and
            // the method still goes on.
            webHolder?.also { holder ->
                val childCount = holder.childCount
                val firstChild = if (childCount > 0) holder.getChildAt(0) else null
                if (web == null && firstChild is TentaWebView) {
                    web = firstChild
                }
            } ?: run {
                // Something went very wrong, just show home
                showHome()
            }
        } catch (e: Exception) {
            showHome()
        }

        // True only when the web view already sits in this holder. In that case the AFP attach and
        // the addView at the end are both skipped.
        val webIsAttached: Boolean
        // There is no web engine available
        if (web == null) {
            // The new web view is bound to the tab's zone and id, which onIconAvailable later
            // compares against the tab.
            web = TentaWebView(
                requireActivity(),
                tab!!.zoneId,
                tab!!.id
            )
            web!!.id = View.generateViewId()
            // A new web view starts with no restored history, so the next load runs the history
            // restore.
            statesRestored = false
            // The error-page action LEAVE closes the tab through handleMalwareResult(true), and
            // any other action opens the confirm-proceed dialog.
            web!!.setXWalkErrorPageHandler(TentaErrorPageHandler(web!!) { action, _ ->
                handleMalwareResult(action == TentaErrorPageHandler.ErrorAction.LEAVE)
                null
            })
            // Asks the keyboard not to learn from typing when the zone uses the SECURE_PRIVATE
            // preset.
            web!!.setImeFlagNoPersonalizedLearning(zone!!.preset == ZoneSecurityPreset.SECURE_PRIVATE)

            //Enable TouchToFill Component
            if (PasswordManager.available) {
                // The save and update prompts differ only in their string resources and tracking
                // callbacks; both open the same option sheet.
                val saveDialogInstructions = { delegate: XWalkSavePasswordMessageDelegate ->
                    showPmOptionDialog(
                        delegate,
                        com.torbelix.android.ui.R.string.pass_manager_save_dialog_title,
                        com.torbelix.android.ui.R.string.pass_manager_save_dialog_descr,
                        savePasswordPositiveTracking,
                        savePasswordNegativeTracking,
                    )
                }
                val updateDialogInstructions = { delegate: XWalkSavePasswordMessageDelegate ->
                    showPmOptionDialog(
                        delegate,
                        com.torbelix.android.ui.R.string.pass_manager_update_dialog_title,
                        com.torbelix.android.ui.R.string.pass_manager_update_dialog_descr,
                        updatePasswordPositiveTracking,
                        updatePasswordNegativeTracking,
                    )
                }

                web!!.setXWalkSavePasswordPrompt(
                    SavePasswordPromptImpl(
                        saveDialogInstructions = saveDialogInstructions,
                        updateDialogInstructions = updateDialogInstructions
                    )
                )

                // Touch-to-fill shows the account chooser sheet, and its manage action opens the
                // password manager screen.
                web!!.setXWalkTouchToFillComponent(
                    TouchToFillComponentImpl(
                        handlerShowCredentials = { credentials, delegate ->
                            showChooseAccountDialog(
                                credentials,
                                delegate
                            )
                        },
                        navigateToPasswordManager = {
                            navigate(MainFragmentDirections.actionMainToPm())
                        }
                    )
                )
            }
            webIsAttached = false
        } else if (web!!.parent is ViewGroup) {
            // Detach the existing web engine from any parent other than the holder
            webIsAttached = web!!.parent == webHolder
            // A web view held by another parent is removed from it first, because a view can have
            // only one parent and addView below would fail.
            if (!webIsAttached) {
                (web!!.parent as ViewGroup).removeView(web)
            }
        } else {
            webIsAttached = false
        }

        // The anti-fingerprinting interface is attached only to a new or moved web view, so a view
        // already in the holder doesn't get it twice.
        if (!webIsAttached) {
            attachAFP(web!!)
        }

        web!!.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // Stored as a lambda, so the vault state is read each time the web view asks, not once
        // here.
        web!!.mediaVaultAvailable = {
            mediaVaultManager.available
        }

        // Passes the holder's new height to the web view only when it differs from the current
        // content height, and does nothing once the web view is gone.
        webHolder?.setHolderHeightListener(object : WebHolder.WebHolderHeightChangedListener {
            override fun onHolderHeightChanged(newHeight: Int) {
                if (web == null) {
                    return
                } else if (newHeight != web!!.getTentaContentHeight()) {
                    web!!.setTentaContentHeight(newHeight)
                }
            }
        })

        web!!.setDrawingCacheBackgroundColor(context.getColor(com.torbelix.android.ui.R.color.surface))
        web!!.layoutTransition = LayoutTransition()

        // Sends the default locale as a BCP 47 tag, for example "en-US", as the accept-language
        // value.
        web!!.setAcceptLanguages(Locale.getDefault().toLanguageTag())

        // Redirects that resolve to an intent go through handleRedirectIntent, which may reset the
        // tab URL before it starts the activity.
        web!!.navigationHandler = TentaNavigationHandler(requireContext(), object : RedirectIntentHandler {
            override fun handleRedirectIntent(
                intent: Intent,
                fallbackUrl: String?,
                disregardMarketFallback: Boolean
            ): Boolean {
                return this@BrowserFragment.handleRedirectIntent(intent, fallbackUrl, disregardMarketFallback)
            }
        })

        if (webHolder != null && webHolder.childCount > 0
            && webHolder.getChildAt(0) is TentaWebView
            && !webIsAttached
        ) {
            TodoException.throwOne("Previous webview was not cleaned up!")
        }

        // Insert the web engine into the hierarchy unless it is already there
        if (!webIsAttached) {
            // Index 0 places the web view below any other children of the holder.
            webHolder?.addView(web, 0)
        }
        nativeRestoreRunning = false

        web?.setBackPressHandler(backPressHandler)

        return true
    }

    /**
     * A confirm dialog found under the "confirm-proceed-to-malware" tag, such as one the fragment
     * manager restored, gets a fresh listener here; onResume calls this each time.
     */
    private fun detectMalwareDialog() {
        childFragmentManager.findFragmentByTag("confirm-proceed-to-malware")?.also { frag ->
            if (frag is CustomConfirmBottomFragment) {
                frag.setListener(MalwareDialogListener())
            }
        }
    }

    /**
     * Dismisses the snackbar only while it is shown or queued; a null snackbar is skipped.
     */
    internal fun dismissSwitchTabSnack() {
        switchTabSnack?.also {
            if (it.isShownOrQueued) {
                it.dismiss()
            }
        }
    }

    /**
     * Without an explicit path, the default download folder for the file's type is used. A new
     * timestamped request code is stored, and the title, URL, cookie and filename are kept so that
     * onNavigationResult can finish the download when the dialog returns.
     */
    private fun downloadTo(
        title: String,
        url: String,
        cookie: String?,
        fileName: String,
        downLoadPath: String?
    ) {
        val path =
            downLoadPath ?: PathUtil.getDownloadPathByType(
                requireContext(),
                FileInfo.getHighLevelFileType(FileInfo.getFileType(fileName))
            )
        requestCodeDownloadPath = "rc.browser.fragment.download.path${System.currentTimeMillis()}"
        startNavigationForResult(
            MainFragmentDirections.actionMainToDownloadTo(title, fileName, path, requestCodeDownloadPath!!),
            null,
            null
        )
        downloadFilename = fileName
        downloadTitle = title
        downloadUrl = url
        downloadCookie = cookie
    }

    /** @return a parent view suitable for showing snackbars
     */
    internal val snackParent: View?
        get() {
            // Gives the parent fragment's view for snackbars, or null once this fragment, its
            // activity or its parent fragment is detached or destroyed.
            val parent: Activity? = this.activity
            if (parent == null)
                return null //fragment may be already detached
            val grandParent: Fragment? = this.parentFragment
            if (grandParent == null)
                return null //fragment may be already detached
            return if (isDetached || parent.isDestroyed || grandParent.isDetached) null
                else grandParent.view
        }

    /**
     * Callback for video extraction. It holds the fragment, the page URL and the VPN location id,
     * all captured when the extraction started.
     */
    private class VideoDownloadCallback internal constructor(private val fragment: BrowserFragment, private val currentUrl: String?, private val location: Long?) : IVideoDownloaderManager.Callback {

        /**
         * The widget is reset before the lifecycle check, so it leaves the loading state even when
         * the fragment is gone. After that it returns early, because downloadTo would navigate on
         * a fragment that is no longer added.
         */
        override fun onExtractionFinished(result: VideoInfo) {
            val addressBar = fragment.addressBar
            val downloader = addressBar?.downloaderWidget
            downloader?.setState(VideoDownloaderState.AVAILABLE)
            if (!fragment.isAdded || fragment.isStateSaved)
                return  // too late ...
            val data = result.data
            var host: String? = null
            // The host is only used as the "extractor" analytics value; a URL that can't be
            // parsed, or has no host, reports "n/a".
            try {
                host = Uri.parse(currentUrl).host
            } catch (err: Exception) {
                // the host is only reported to analytics
            }
            // When extraction gives data, a missing media vault forces the public Downloads
            // folder. Otherwise null lets downloadTo choose a folder by file type.
            if (data != null) {
                val title = fragment.getString(UiR.string.download_video_to)
                var finalDir: String? = null
                if (!fragment.mediaVaultManager.available)
                    finalDir = Environment.DIRECTORY_DOWNLOADS
                fragment.downloadTo(title, data.url, data.cookie, data.filename, finalDir)
                fragment.analyticsManager.record(IT.VAULT_DOWNLOADVIDEO, params = mapOf(
                        Pair("location", location!!),
                        Pair("extractor", if (host != null) host else "n/a")))
                return
            }
            val message: Int
            val errorPrefix: String
            val toastTitle: Int
            // Checked in this order: login required, then YouTube, then a generic extractor error.
            // A result that is both login-required and YouTube shows the login message.
            if (result.isLoginRequired) {
                message = UiR.string.mv_vd_loginrequired
                errorPrefix = "login required - "
                toastTitle = UiR.string.mv_vd_title
            } else if (result.isYoutube) {
                message = UiR.string.mv_vd_youtube
                errorPrefix = "youtube - "
                toastTitle = UiR.string.mv_vd_youtube_title
            } else {
                message = UiR.string.mv_vd_extractorerror
                errorPrefix = "extraction failed - "
                toastTitle = UiR.string.mv_vd_title
            }
            fragment.browserBridge.openBrowserDialog(null, fragment.getString(toastTitle), message, UiR.string.close, 0)
            fragment.analyticsManager.record(IT.VAULT_DOWNLOADVIDEO_FAILED, params = mapOf(
                    Pair("location", location!!),
                    Pair("extractor", if (host != null) host else "n/a"),
                    Pair("error", errorPrefix + result.error)))
        }

    }

    /**
     * Launches the video downloader for the current tab.
     */
    private fun downloadVideo() {
        // Returns early when there is no tab or the web view reports no network; otherwise the
        // downloader widget switches to loading until VideoDownloadCallback answers.
        if (tab == null || !web!!.isNetworkAvailable) return
        val addressBar = addressBar
        val downloader = addressBar?.downloaderWidget
        downloader?.setState(VideoDownloaderState.LOADING)
        val vpnManager = vpnFeatureManager.browserVpnManager
        // The VPN location id is used only while the browser VPN is on, and 0 is used otherwise.
        val browserVpnLocationId: Long? = if (vpnManager.state.isOn)
            vpnCenterViewModel.browserVpnLocationId else 0L
        val currentUrl = tab!!.url
        val callback: IVideoDownloaderManager.Callback = VideoDownloadCallback(
                this,
                currentUrl,
                browserVpnLocationId)
        // DNS settings come from the current host resolver, which must exist.
        val dnsData = browserConnection.hostResolver!!.let { HostResolverDelegate.setup(it.zoneId, it.dns, false) }
        // The user agent passed here is getUserAgent(false), the same string setupWebViewUserAgent
        // sets for desktop mode.
        MimicManager.forVideoDownloader().extract(
                browserVpnLocationId ?: 0L,
                dnsData,
                null,
                currentUrl,
                cookieManager.getCookie(currentUrl),
                TentaResourceClient.getUserAgent(false),
                callback)
    }

    /** @return a valid absolute URL, given a possibly relative one
     */
    private fun getAbsoluteUrl(href: String?): String? {
        var url: String? = href
        if (href.isNullOrEmpty())
            return null
        if (!isAbsoluteHref(href)) {
            try {
                url = URL(URL(web!!.url ?: ""), href).toString()
            } catch (ex: MalformedURLException) {
                val logMessage = { "Cannot resolve relative url: ${ex.message}" }
                url = null
            }
        }
        return url
    }

    /**
     * A data URL yields "download." plus an extension from its MIME type:
     * "data:image/png;base64,..." gives "download.png", and an unknown type gives "download.file".
     * Other URLs use URLUtil.guessFileName, with "image/jpeg" as the hint for images.
     */
    private fun getFileName(url: String?, isImage: Boolean): String {
        val guessFileName: String
        if (URLUtil.isDataUrl(url)) {
            // extract mime type from an inline data content, example:
            // data:image/png;base64,iVBORw...
            val mimeType = StringUtils.substringBetween(url, ":", ";")
            guessFileName = "download." +
                    StringUtils.defaultString(MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType), "file")
        } else {
            guessFileName = URLUtil.guessFileName(url, null, if (isImage) "image/jpeg" else null)
        }
        return guessFileName
    }

    /**
     * These getters look the view up on every access and return null once the fragment view is
     * gone, so callers must check for null.
     */
    private val findInPageBar: FindInPageBar?  get() = view?.findViewById(CoreR.id.find_in_page_bar)

    private val findInPageBarContainer: View? get() = view?.findViewById(CoreR.id.find_in_page_bar_container)

    internal val networkStatusbar: SimpleStatusbar? get() = view?.findViewById(CoreR.id.connection_status)

    internal val progressBar: ProgressBar? get()  = view?.findViewById(CoreR.id.progress_bar)

    /**
     * Both the href and the image source are resolved before the menu id is matched. Copy actions
     * fall back to the raw value when it can't be resolved, open actions show an error toast, and
     * save and share actions do nothing for an unresolved URL.
     */
    internal fun handleContextItem(item: MenuItem, hitResult: XWalkHitTestResult) {
        val logMessage = { "handleContextItem: item=${item.itemId}, hit=$hitResult" }
        var title = hitResult.anchorText
        val hrefUrl = hitResult.href
        val resolvedHrefUrl = getAbsoluteUrl(hrefUrl)
        val imageUrl = hitResult.imgSrc
        val resolvedImageUrl = getAbsoluteUrl(imageUrl)
        val menuItemId = item.itemId
        if (menuItemId == LogicR.id.ctx_openlinkinnewtab) {
            // open link in new tab
            if (resolvedHrefUrl == null) {
                val message = getString(UiR.string.toast_erroropening, hrefUrl)
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
            } else
                openInNewTab(resolvedHrefUrl)
        } else if (menuItemId == LogicR.id.ctx_copylinkaddress) {
            // copy link url to clipboard
            if (title == null)
                title = getString(UiR.string.tenta_clipboard)
            try {
                val cm = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                cm?.setPrimaryClip(ClipData.newPlainText(title, if (resolvedHrefUrl == null) hrefUrl else resolvedHrefUrl))
            } catch (exception: Exception) {
                val failureMessage = { "Cannot copy link address: $hrefUrl ($resolvedHrefUrl)" }
                Toast.makeText(requireContext(), UiR.string.toast_clipboarderror, Toast.LENGTH_SHORT).show()
            }
        } else if (menuItemId == LogicR.id.ctx_copylinktext) {
            // copy link anchor text to clipboard
            val linkTitle = title
            if (linkTitle == null)
                Toast.makeText(requireContext(), UiR.string.toast_anchortextempty, Toast.LENGTH_SHORT).show()
            else {
                try {
                    val cm = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                    cm?.setPrimaryClip(ClipData.newPlainText(linkTitle, linkTitle))
                } catch (exception: Exception) {
                    val failureMessage = { "Cannot copy link text: $linkTitle" }
                    Toast.makeText(requireContext(), UiR.string.toast_clipboarderror, Toast.LENGTH_SHORT).show()
                }
            }
        } else if (menuItemId == LogicR.id.ctx_savelink) {
            // download linked url
            if (resolvedHrefUrl != null) {
                val fileName = getFileName(resolvedHrefUrl, false)
                browserDownloader.download(resolvedHrefUrl, fileName)
            }
        } else if (menuItemId == LogicR.id.ctx_savelinkto) {
            // download linked url to
            if (resolvedHrefUrl != null) {
                val dialogTitle = getString(UiR.string.download_link_to)
                downloadTo(dialogTitle, resolvedHrefUrl, null, getFileName(resolvedHrefUrl, false), null)
            }
        } else if (menuItemId == LogicR.id.ctx_sharelink) {
            // share linked href url
            if (resolvedHrefUrl == null) {
                val failureMessage = { "Cannot share link: $hrefUrl" }
            } else {
                if (title == null)
                    title = getString(UiR.string.app_name)
                shareLink(title, resolvedHrefUrl)
            }
        } else if (menuItemId == LogicR.id.ctx_openimageinnewtab) {
            // open image in new tab
            if (resolvedImageUrl == null) {
                val message = getString(UiR.string.toast_erroropening, imageUrl)
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
            } else
                openInNewTab(resolvedImageUrl)
        } else if (menuItemId == LogicR.id.ctx_copyimageaddress) {
            // copy image address to clipboard
            if (title == null)
                title = getString(UiR.string.tenta_clipboard)
            try {
                val cm = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                cm?.setPrimaryClip(ClipData.newPlainText(title, if (resolvedImageUrl == null) imageUrl else resolvedImageUrl))
            } catch (exception: Exception) {
                val failureMessage = { "Cannot copy image address: $imageUrl ($resolvedImageUrl)" }
                Toast.makeText(requireContext(), UiR.string.toast_clipboarderror, Toast.LENGTH_SHORT).show()
            }
        } else if (menuItemId == LogicR.id.ctx_saveimage) {
            // download image url
            if (resolvedImageUrl != null)
                browserDownloader.download(resolvedImageUrl, getFileName(resolvedImageUrl, true))
        } else if (menuItemId == LogicR.id.ctx_saveimageto) {
            // download image to
            if (resolvedImageUrl != null) {
                val dialogTitle = getString(UiR.string.download_image_to)
                downloadTo(dialogTitle, resolvedImageUrl, null, getFileName(resolvedImageUrl, true), null)
            }
        } else if (menuItemId == LogicR.id.ctx_shareimage) {
            // share linked image url
            if (resolvedImageUrl == null) {
                val failureMessage = { "Cannot share image: $imageUrl" }
            } else {
                if (title == null)
                    title = getString(UiR.string.app_name)
                shareLink(title, resolvedImageUrl, true)
            }
        }
    }

    private fun isAbsoluteHref(href: String?): Boolean {
        if (href.isNullOrBlank()) {
            return false
        } else if (!Uri.parse(href).isAbsolute()) {
            val logMessage = { "Not an absolute href: $href" }
            return false
        }
        return true
    }

    /**
     * A bookmark id of 0 means the tab is not bookmarked; see onBookmarkIdChanged.
     */
    private fun isBookmarked(): Boolean {
        return bookmarkId != 0L
    }

    private fun isFinishActivitiesOptionEnabled(context: Context): Boolean {
        // Reads the developer option that finishes activities as soon as they leave the screen.
        // onActivityResult uses it to pick the message when the upload callback is missing.
        return Settings.Global.getInt(
                context.contentResolver,
                Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) == 1
    }

    /**
     * Blocking drops the pending site and closes the tab. Proceeding opens the confirm dialog,
     * whose listener then decides between the same two outcomes.
     */
    private fun handleMalwareResult(shouldBlock: Boolean) {
        val pendingSite = browserTabViewModel!!.getShieldPendingSite(tabId)
        val logMessage = { "Malware result: block=$shouldBlock, site=$pendingSite" }
        if (shouldBlock) {
            browserTabViewModel!!.processPendingSite(tabId, true)
            closeCurrentTab()
        } else {
            CustomConfirmBottomFragment.newInstance(CoreR.layout.dlg_malware_block)
                    .setListener(MalwareDialogListener())
                    .show(this.childFragmentManager, "confirm-proceed-to-malware")
        }
    }

    private fun handleRedirectIntent(intent: Intent, optFallbackUrl: String?, disregardMarketFallback: Boolean): Boolean {
        val ctx = context ?: return false
        var fallbackUrl: String? = "https://"
        if (StringUtils.isNotBlank(optFallbackUrl)) {
            fallbackUrl = if (!disregardMarketFallback && StringUtils.startsWith(optFallbackUrl,
                            "https://play.google.com/store/apps/details?")) null else optFallbackUrl
        }
        val logMessage = { "Redirect intent $intent, fallback $optFallbackUrl -> $fallbackUrl, disregardMarketFallback=$disregardMarketFallback, tab ${tab?.id}" }
        if (fallbackUrl != null)
            zoneViewModel.resetTabUrl(tab!!.id, fallbackUrl)
        ctx.startActivity(intent)
        return true
    }

    /**
     * Synchronized so that overlapping calls don't interleave their changes to statesRestored and
     * nativeRestoreRunning. Nothing happens without an address, a tab or the browser content.
     */
    @Synchronized
    private fun load(address: String?, source: String?) {
        if (address == null || tab == null || browserContent == null) {
            return
        }
        // Trims every character at or below 0x20 from both ends. Example: "  a.com \n" leaves
        // start=2 and end=6, which gives "a.com". An all-blank input ends with start past end,
        // which gives "".
        var start = 0
        var end = address.length - 1
        var foundNonWhite = false
        while (start <= end) {
            val current = if (foundNonWhite) address[end] else address[start]
            val isBlank: Boolean = current.code <= 0x20
            if (!foundNonWhite) {
                if (isBlank) start++ else foundNonWhite = true
            } else {
                if (isBlank) end-- else break
            }
        }
        val cleanedAddress = address.subSequence(start, end + 1).toString()
        addressBar?.editor?.address = cleanedAddress
        val urlCombo = TentaUtils.parseUrlCombo(cleanedAddress)
        var altAddress = ""
        // The search engine is looked up by the SE_ID preference. Search terms, unknown types and
        // failed intents all become that engine's URL for the encoded text.
        val seId = prefPropsViewModel.getLong(PrefLiterals.SE_ID, 1L)!!
        val se = vpnCenterViewModel.getSearchEngine(seId)!!

        when (urlCombo.type!!) {
            // An intent-like address is first offered to a chooser. If no chooser intent is built,
            // or starting it throws, the text is searched instead.
            UrlComboType.INTENT -> {
                try {
                    val chooserIntent = ActivityUtils.getChooserIntent(activity, urlCombo.uri.toString())
                    if (chooserIntent != null) {
                        startActivity(chooserIntent)
                        return
                    }
                } catch (e: Exception) {
                }
                // not handled as an intent: search for it instead
                try {
                    altAddress = URLEncoder.encode(cleanedAddress, "utf-8")
                } catch (e: UnsupportedEncodingException) {
                    altAddress = cleanedAddress
                }
                altAddress = se.getUrl(altAddress)
                analyticsManager.recordInteraction(
                    screen, "browser_search", "browser_searchbar",
                    mapOf("provider" to se.name))
            }
            UrlComboType.EMPTY -> altAddress = "https://"
            UrlComboType.URL -> altAddress = urlCombo.url.toString()
            UrlComboType.OTHER, UrlComboType.SEARCH_TERM -> {
                try {
                    // Form-encoding turns "cats & dogs" into "cats+%26+dogs" before the search
                    // engine builds its URL from it.
                    altAddress = URLEncoder.encode(cleanedAddress, "utf-8")
                } catch (e: UnsupportedEncodingException) {
                    altAddress = cleanedAddress
                }
                altAddress = se.getUrl(altAddress)
                analyticsManager.recordInteraction(
                    screen, "browser_search", "browser_searchbar",
                    mapOf("provider" to se.name))
            }
            else -> {
                try {
                    altAddress = URLEncoder.encode(cleanedAddress, "utf-8")
                } catch (e: UnsupportedEncodingException) {
                    altAddress = cleanedAddress
                }
                altAddress = se.getUrl(altAddress)
                analyticsManager.recordInteraction(
                    screen, "browser_search", "browser_searchbar",
                    mapOf("provider" to se.name))
            }
        }
        // The address bar already shows the cleaned text, but nothing loads without a host
        // resolver, a resumed engine and a connection.
        if (!mayLoad()) {
            return
        }

        // Only the first load after a web view is created runs the history restore. A result other
        // than -201 is handled at once; -201 marks a pending restore that RestoreCallback
        // completes later.
        if (!statesRestored) {
            statesRestored = true
            val callback = RestoreCallback(altAddress)
            val restore = metaFsManager.historyHelper.restore(web!!, tab!!, callback)
            // -201: the native restore goes on asynchronously and reports through the callback
            if (restore != -201) {
                onRestoreReturned(restore, altAddress, true)
            } else {
                nativeRestoreRunning = true
            }
        } else {
            // Later loads go ahead only when no restore is pending. The value 0 with
            // restoreCalled=false always leads to a reload or a fresh load.
            if (!nativeRestoreRunning) {
                onRestoreReturned(0, altAddress, false)
            }
        }
    }

    /**
     * Completes a pending history restore with the address from the load call that started it. The
     * result is read with !!, so a null result throws.
     */
    inner class RestoreCallback(val address: String) : Callback<Int> {
        override fun onResult(result: Int?) {
            onRestoreReturned(result!!, address, true)
        }
    }

    /**
     * Must run on the UI thread. A restore that returned 0 keeps the restored page and only
     * refreshes the buttons. Any other result reloads when the address matches the current history
     * item, and loads the address otherwise.
     */
    private fun onRestoreReturned(restoreResult: Int, address: String, restoreCalled: Boolean) {
        ThreadUtils.assertOnUiThread()
        nativeRestoreRunning = false
        if (web == null) return
        if (restoreCalled && restoreResult == 0) {
            updateNavigationButtons()
        } else {
            if (shouldReload(address)) {
                web!!.reload(2)
            } else {
                checkDntAndLoad(zone!!, address)
            }
        }
        web!!.requestFocus()
    }

    private fun loadIfNeeded(address: String?, source: String): Boolean {
        if (web == null || tab == null) {
            return false
        }
        val alreadyLoadedAddress = if (tab!!.isBlank()) null else tab!!.url
        if (alreadyLoadedAddress != null && alreadyLoadedAddress == address && !isLoading) {
            return false
        }
        load(address, "[passed ifNeeded] $source")
        return true
    }

    /**
     * Used as the gate before loads and reloads in this class.
     */
    private fun mayLoad(): Boolean {
        return browserConnection.hasHostResolver() && isXWalkResumed() && browserConnection.isConnected()
    }

    private fun nukeCurrentDomain() {
        // Does nothing without a context, a tab or a non-blank tab URL; the tab URL goes to
        // TentaAttendant under the key "TA.Domain", and home is shown afterwards.
        if (context == null || tab == null || tab!!.isBlank()) return
        val data = Bundle()
        data.putString("TA.Domain", tab!!.url)
        TentaAttendant.execute(context!!, TentaAttendant.Job.NUKE_DOMAIN, data)
        showHome()
    }

    internal fun onBookmarkIdChanged(id: Long) {
        bookmarkId = id
    }

    private fun onBrowserConnectionChanged() {
        // The status bar and the network permission are updated first. A reload follows only when
        // the connection is up and the tab has a URL.
        if (networkStatusbar != null) helper.showStatus(networkStatusbar!!, zone)
        updateBrowsingPermitted()
        val connected = browserConnection.isConnected()
        if (tab == null || tab!!.isBlank() || !connected) {
            return
        }
        loadIfNeeded(tab!!.url, "onBrowserConnectionChanged")
    }

    internal fun onLocationChanged(location: Location?) {
        // A null location is ignored, so the last known location stays.
        if (location == null) return
        this.location = location
    }

    /**
     * A null tab shows home at once. A blank URL waits 150 ms and then another 250 ms, checking
     * before each step, so home appears only if the tab is still blank about 400 ms later.
     */
    internal fun onTabChanged(newTab: TabModel?) {
        if (newTab == null) {
            showHome(); return
        }
        if (StringUtils.isBlank(newTab.url)) {
            // the address may still arrive; go home only if it stays blank
            Handler(Looper.myLooper()!!).postDelayed({
                if (host != null && (tab == null || StringUtils.isBlank(tab!!.url))) {
                    Handler(Looper.myLooper()!!).postDelayed({
                        if (host != null && (tab == null || StringUtils.isBlank(tab!!.url))) {
                            showHome()
                        }
                    }, 250L)
                }
            }, 150L)
            return
        }
        // setupForTab runs before the field is replaced, so it can compare the new tab with the
        // old one. doResume runs for the first tab, or when the web view is paused.
        val clean = tab == null
        setupForTab(newTab, clean)
        tab = newTab
        if (clean || (web != null && !isXWalkResumed())) {
            doResume()
            ShortcutUtils.reportShortcutUsed(context, zoneId, newTab.url)
        }
    }

    private fun refreshWebView() {
        if (web == null) {
            return
        }
        // Reloads only while mayLoad() holds, and does nothing without a web view.
        if (mayLoad()) {
            web!!.reload(1)
        }
    }

    private fun setColorFilter(drawable: Drawable, @ColorInt color: Int) {
        // API 29 and later use BlendModeColorFilter; older versions fall back to the deprecated
        // PorterDuff call with the same SRC_IN mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            drawable.colorFilter = BlendModeColorFilter(color, BlendMode.SRC_IN)
        } else {
            @Suppress("DEPRECATION")
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }

    private fun openInNewTab(url: String) {
        // The first tab emitted by the new-tab flow is passed to onTabChanged. The coroutine runs
        // in the view lifecycle scope, so it is cancelled when the view is destroyed.
        val newTabFlow = zoneViewModel.createTab(zoneId, url)
        with(viewLifecycleOwner) {
            lifecycleScope.launch {
                onTabChanged(newTabFlow.first())
            }
        }
    }

    internal fun onZoneChangedCallback(zone: ZoneModel?) {
        // A null zone skips the address bar and badge updates but still reaches onZoneChanged.
        if (zone == null) {
            onZoneChanged(zone); return
        }
        addressBar?.editor?.setZoneId(zone.id)
        bottomBar?.findViewByMenuId(R.id.nav_tabs)?.setBadgeText(zone.tabCount.toString())
        onZoneChanged(zone)
    }

    /**
     * The flag is cleared before anything else, so this runs once per setup change. The whitelist
     * cache is cleared before the reload, and a blank page is not reloaded.
     */
    internal fun reloadForSetupChange() {
        shouldReloadForSetupChange = false
        if (web == null) return
        browserTabViewModel!!.clearWhitelistCache(tabId)
        val address = web!!.url
        if (address == null || address.isBlank()) return
        web!!.reload(1)
    }

    private fun restoreWebViewState() {
        // Both methods key the saved Bundle by tabId in browserTabViewModel. Restoring needs a web
        // view, and saving is skipped without one.
        val state = browserTabViewModel!!.getViewState(tabId)
        if (state != null) web!!.restoreState(state)
    }

    private fun saveWebViewState() {
        if (web != null) {
            val state = Bundle()
            web!!.saveState(state)
            browserTabViewModel!!.saveViewState(state, tabId)
        }
    }

    /**
     * Builds the closing step of a pause that TabshotCallback runs. It cuts the network, turns off
     * DOM storage and pop-ups, switches the view off, and stops the page and JavaScript only when
     * stopJavaScriptOnPause is true at that time.
     */
    private fun setFinishPausingBrowser() {
        finishPausingBrowser = { webView ->
            webView.setNetworkAvailable(false)
            if (stopJavaScriptOnPause) {
                webView.stopLoading()
            }
            webView.settings.domStorageEnabled = false
            webView.settings.allowUniversalAccessFromFileURLs = false
            webView.settings.javaScriptCanOpenWindowsAutomatically = false
            webView.toggle(false)
            if (stopJavaScriptOnPause) {
                webView.settings.javaScriptEnabled = false
            }
        }
    }

    /**
     * Turning full screen on hides both bars in immersive mode and keeps the screen on. Turning it
     * off writes back the flags saved in initializeViews and clears the same window flags.
     */
    fun toggleDecor(on: Boolean) {
        val activity = activity ?: return
        if (on) {
            //Full screen mode on
            activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    .or(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                    .or(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
                    .or(View.SYSTEM_UI_FLAG_FULLSCREEN)
                    .or(View.SYSTEM_UI_FLAG_IMMERSIVE)
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    .or(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    .or(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION))
        } else {
            //Restore the system ui settings from before full screen mode
            activity.window.decorView.systemUiVisibility = systemUiVisibility
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    .or(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    .or(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION))
        }
    }

    /**
     * The bookmark icon is updated for every call. The URL is copied into browserStateVM only when
     * the tab is new, the engine is paused or missing, or the tab is different. With no current
     * tab, currentId is -1, so changed is true unless the new id is -1.
     */
    private fun setupForTab(newTab: TabModel?, clean: Boolean) {
        if (newTab == null) {
            showHome()
            return
        }
        bottomBar?.findViewByMenuId(com.torbelix.android.core.R.id.menu_bookmark)?.setImageResource(if (newTab.isBookmarked) R.drawable.ic_reader_bookmark_on else R.drawable.ic_bookmark_add)
        if (clean || web == null || !isXWalkResumed() || newTab != tab) {
            val currentId = tab?.id ?: -1L
            val changed = newTab.id != currentId || newTab.isBlank() || tab!!.isBlank() || newTab.url != tab!!.url
            if (changed) {
                isLoading = true
            }
            val newUrl = newTab.url
            browserStateVM.url = newUrl
        }
    }

    /**
     * Shares in one of three ways. An image flag with a remote URL downloads the image into the
     * share folder first; an inline image is decoded locally; anything else is sent as text. A
     * null URL means "share the current page", except for images, where nothing is shared.
     */
    private fun shareLink(shareTitle: String?, shareUrl: String?, vararg imageContent: Boolean) {
        var title = shareTitle
        var url = shareUrl
        // True only for a data URL that also matches DATA_URL_PATTERN, so inline data that isn't
        // an image is shared as text.
        val isDataUrl = !(url == null || !URLUtil.isDataUrl(url) || !DATA_URL_PATTERN.matcher(url).find())
        val downloadImageData = !(imageContent.isEmpty() || !imageContent[0] || isDataUrl)
        if (url == null) {
            if (downloadImageData) {
                return
            } else {
                if (tab == null || tab!!.isBlank()) {
                    return
                }
                title = tab!!.title
                url = tab!!.url
            }
        }
        val nonNullUrl: String = url
        val ctx = activity ?: return
        if (downloadImageData) {
            val destination = File(ShareUtil.getShareDir(ctx), getFileName(nonNullUrl, true))
            if (destination.exists()) {
                destination.delete()
            }
            val metaFsService: IMetaFsService = MetaFsService.with(ctx, metaFsManager.vaultHelper)
            metaFsService.download(nonNullUrl, destination.path, true, zone!!.id, cookieManager.getCookie(nonNullUrl),
                null, ShareLinkCallback(nonNullUrl, destination, this))
        } else if (isDataUrl) {
            // Seven is the length of "base64,". For "data:image/png;base64,AAAA", the substring is
            // "AAAA".
            val base64 = nonNullUrl.substring(nonNullUrl.indexOf("base64,") + 7)
            val content: ByteArray = Base64.decode(base64, Base64.DEFAULT)
            val destination = File(ShareUtil.getShareDir(ctx), getFileName(nonNullUrl, true))
            // A leftover file that can't be deleted sets result to false, and then nothing is
            // shared even if the write succeeds.
            val result = if (destination.exists()) destination.delete() else true
            try {
                val outputStream = FileOutputStream(destination.path)
                outputStream.write(content)
                outputStream.flush()
                outputStream.close()
            } catch(e: Exception) {
                return
            }
            if (result && destination.exists()) {
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "image/*"
                intent.putExtra(Intent.EXTRA_STREAM, ShareUtil.getSharedContentUri(ctx, destination.name))
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.putExtra("Tenta.Internal.URLSharing", true)
                ctx.startActivity(Intent.createChooser(intent, getString(R.string.bm_share)))
            }
        } else {
            val share = Intent(Intent.ACTION_SEND)
            share.type = "text/plain"
            share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject, title))
            share.putExtra(Intent.EXTRA_TEXT, nonNullUrl)
            share.putExtra("Tenta.Internal.URLSharing", true)
            startActivity(Intent.createChooser(share, getString(R.string.bm_share)))
        }
    }

    private fun shouldReload(address: String?): Boolean {
        val history: XWalkNavigationHistory? = web?.navigationHistory
        val currentContent = history?.currentItem?.url
        return currentContent?.isNotBlank() == true && TextUtils.equals(address, currentContent)
    }

    private fun showHome() {
        if (capturing || isDetached || contentSwitcher != null) {
            // The saved "focus_address_bar" entry is removed before switching to tab id 0L, the
            // same value init treats as having no tab.
            navController?.currentBackStackEntry?.savedStateHandle?.remove<Boolean>("focus_address_bar")
            contentSwitcher!!.switchTo(zoneId, 0L)
        }
    }

    /**
     * While displayedPmSheet is true, each state emission sets the compose content. transformWhile
     * also passes on the first false value and then ends, so the sheet is cleared on false and the
     * collector stops. Example: true, true, false shows, recomposes and then clears the sheet.
     */
    private fun showChooseAccountDialog(credentials: List<XWalkTouchToFillCredential>,
        delegate: XWalkTouchToFillComponent.Delegate)
    {
        browserStateVM.displayedPmSheet = true
        dismissPMSheet = {
            delegate.onDismissed()
            browserStateVM.displayedPmSheet = false
        }
        val composeView = requireView().findViewById<ComposeView>(com.torbelix.android.core.R.id.browser_compose_view)

        val loadDisplayedPmSheetStateFlow = browserStateVM.loadDisplayedPmSheetStateFlow
        // Keeps collecting until the sheet is no longer displayed
        val flow = loadDisplayedPmSheetStateFlow.transformWhile { displayed ->
            emit(displayed)
            displayed
        }
        val view = viewLifecycleOwner
        view.lifecycleScope.launch {
            flow.collect { displayed ->
                composeView.setContent {
                    if (displayed) {
                        ChooseAccountSheet(
                            credentials = credentials,
                            onCredentialSelected = { credential ->
                                delegate.onCredentialSelected(credential)
                                dismissPMSheet()
                            },
                            onDismiss = dismissPMSheet
                        )
                    }
                }
            }
        }
    }

    /**
     * Uses the same flag flow as the account chooser. The negative click dismisses the sheet and
     * clears the flag. The positive click only tracks the click and calls onSavePassword, so the
     * sheet stays shown until displayedPmSheet changes elsewhere.
     */
    private fun showPmOptionDialog(delegate: XWalkSavePasswordMessageDelegate, title: Int, description: Int,
        uiTrackingPositiveClick: () -> Unit,
        uiTrackingNegaticeClick: () -> Unit)
    {
        browserStateVM.displayedPmSheet = true
        val dismissDialog = {
            delegate.onDismissed()
            browserStateVM.displayedPmSheet = false
        }

        val composeView = requireView().findViewById<ComposeView>(com.torbelix.android.core.R.id.browser_compose_view)
        val loadDisplayedPmSheetStateFlow = browserStateVM.loadDisplayedPmSheetStateFlow
        // Keeps collecting until the sheet is no longer displayed
        val flow = loadDisplayedPmSheetStateFlow.transformWhile { displayed ->
            emit(displayed)
            displayed
        }

        val view = viewLifecycleOwner
        view.lifecycleScope.launch {
            flow.collect { displayed ->
                composeView.setContent {
                    if (displayed) {
                        PasswordOptionSheet(
                            title = title,
                            description = description,
                            onNegativeClick = {
                                uiTrackingNegaticeClick()
                                dismissDialog()
                            },
                            onPositiveClick = {
                                uiTrackingPositiveClick()
                                delegate.onSavePassword()
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * @param fullScreenEnable a value of `true` enables full-screen mode.
     */
    private fun toggleFullScreenMode(fullScreenEnable: Boolean) {
        // The app bar is hidden only when full screen starts. The hint toast and the find bar step
        // are posted to browserContent, so they run after the view's pending work.
        fullScreenMode = fullScreenEnable

        if (fullScreenEnable) {
            toggleAppBar(false)
            toggleDecor(true)
        } else {
            toggleDecor(false)
        }

        browserContent!!.post { toggleFullScreenModeCallback(fullScreenEnable, this) }
    }

    private fun updateBrowsingPermitted() {
        // Does nothing until a web view exists and the engine is ready. The network flag follows
        // the permission, and the forward button is then updated.
        if (web != null) {
            //Permitting or not browsing
            if (isXWalkReady()) {
                val browsingPermitted = browserConnection.isBrowsingPermitted()

                web!!.setNetworkAvailable(browsingPermitted)
                updateNavigationButtons()
            }
        }
    }

    private fun updateNavigationButtons() {
        // Only the forward button has an enabled state; the back step is handled through
        // handleBackButton.
        val bottomItem = bottomBar?.findViewByMenuId(com.torbelix.android.core.R.id.menu_forward)
        (bottomItem as? BottomBar.BottomItem)?.initEnabledState(canGoForward())
    }

    private fun updateSecurityStatus() {
        // The indicator gets 1 with a certificate and -1 without one; onPageStarted sets it to 0
        // while a page loads.
        val secure = web != null && web!!.certificate != null

        addressBar?.securityIndicator?.state = (if (secure) 1 else -1).toByte()
    }

    private fun updateVideoDownloaderState(url: String) {
        // Any running video downloader manager is torn down before the widget state is taken from
        // VideoChecker for the new URL.
        MimicManager.tearDownVideoDownloaderManager()
        addressBar?.downloaderWidget?.setState(VideoChecker.hasVideo(url))
    }

    override fun cleanupViews() {
        // Clears the listeners set in setupViews and the address bar listeners, and drops
        // contentSwitcher, so showHome can't switch content afterwards.
        browserContent!!.setOnSystemUiVisibilityChangeListener(null) //Full screen mode
        findInPageBar!!.findInPageBarListener = null //Find in page bar
        addressBar?.setOnClickListener(null) //Address bar
        addressBar?.editor?.removeListener(addressBarListener)
        browserContent!!.setTransitionListener(null) //Motion
        contentSwitcher = null
    }

    override fun destroyBrowser() {
        // onDestroy reaches the engine only when it is ready, but the reference is cleared in both
        // cases, so createWebView builds a new view next time.
        if (web != null) {
            if (isXWalkReady()) {
                web!!.onDestroy()
            }

            web = null
        }
    }

    override val themeResource: Int get() {
        // Dark mode uses the secure-private overlay style, and light mode uses the style without a
        // title.
        return if(modeAwareViewModel.isDark) {
            R.style.TentaTheme_Overlay_SecurePrivate
        } else {
            R.style.TentaTheme_NoTitle
        }
    }

    override fun hidingBrowser() {}

    /**
     * Handles the back press in this order, stopping at the first step that applies: the card, the
     * password sheet, the page's full screen, the find bar, one history step back, and going home.
     * Example: with the find bar open on a page that has history, one press only closes the bar.
     */
    override fun handleBackButton() {
        if (notifiableViewModel.showCmCard) {
            notifiableViewModel.showCmCard = false
            return
        }
        // handle pm sheet dismissal
        if (browserStateVM.displayedPmSheet) {
            dismissPMSheet.invoke()
            return
        }
        if (web != null && isXWalkReady() && web!!.hasEnteredFullscreen()) {
            web!!.leaveFullscreen()
            return
        }
        if (this.findInPageBar != null && this.findInPageBar!!.isShowing) {
            findInPageHandler.hideFindInPage()
            return
        }
        if (canGoBack()) {
            web!!.navigationHistory.navigate(XWalkNavigationHistory.DirectionInternal.BACKWARD, 1)
        } else {
            // When no step back is possible, home is shown. The previous destination is also
            // popped unless it is the main screen or missing.
            val destId = navController!!.previousBackStackEntry?.destination?.id ?: 0
            showHome()
            // pop the previous destination unless it is the main screen
            if (destId != 0 && destId != com.torbelix.android.core.R.id.nav_main) {
                popBackStack()
            }
        }
    }

    /**
     * A tab id of 0 shows home and sets up nothing else. Otherwise each flow is collected for the
     * view lifecycle only, and each value is handled in a coroutine launched in lifecycleScope.
     */
    override fun init(content: ViewGroup, savedInstanceState: Bundle?) {
        super.init(content, savedInstanceState)
        if (tabId == 0L) {
            showHome()
        } else {
            afpJSInterface = AntiFpJSInterface(antiFpManager)

            // zone change
            zone = zoneViewModel.getZoneModel(zoneId)
            zoneViewModel.loadZoneChanges(zoneId).collectLifecycleAware(viewLifecycleOwner) {
                lifecycleScope.launch { onZoneChangedCallback(it) }
            }
            vpnCenterViewModel.browserVpnLocationStateFlow.collectLifecycleAware(viewLifecycleOwner) {
                lifecycleScope.launch { onLocationChanged(it) }
            }

            // tab
            zoneViewModel.loadTabModel(tabId).collectLifecycleAware(viewLifecycleOwner) {
                lifecycleScope.launch { onTabChanged(it) }
            }

            // bookmark
            zoneViewModel.loadBookmarkIdChanges(tabId).filterNotNull().collectLifecycleAware(viewLifecycleOwner) {
                // A bookmark id above 0 marks the tab as bookmarked.
                lifecycleScope.launch { BookmarkIdCollector(this@BrowserFragment).emit(it); browserStateVM.setTabBookmarked(it > 0) }
            }

            whitelistVM.adBlockChangeFlow.collectLifecycleAware(viewLifecycleOwner) {
                lifecycleScope.launch { SetupChangeCollector(this@BrowserFragment).emit(it) }
            }

            NetworkInfoVM.isConnectedFlow.collectLifecycleAware(viewLifecycleOwner) {
                lifecycleScope.launch {
                    // When connectivity reports true while the page is in full screen, full screen
                    // is left.
                    if (it && web?.hasEnteredFullscreen() == true) {
                        setFullscreen(false)
                    }
                }
            }

            // restore saved state
            if (savedInstanceState != null) {
                downloadTitle = savedInstanceState.getString("browser.fragment.download.title")
                downloadFilename = savedInstanceState.getString("browser.fragment.download.filename")
                downloadUrl = savedInstanceState.getString("browser.fragment.download.url")
                downloadCookie = savedInstanceState.getString("browser.fragment.download.cookie")
                requestCodeDownloadPath = savedInstanceState.getString("browser.fragment.download.requestCode")

                if (savedInstanceState.getBoolean("browser.fragment.findInPageBar.isShowing", false)) {
                    findInPageHandler.showFindInPage()
                    Handler(Looper.getMainLooper()).postDelayed({
                        showDecorViewIfFullscreenHidden() }, 2000)
                }
            }
        }
    }

    override fun initializeViews(content: ViewGroup) {
        // Saves the flags before full screen can change them; toggleDecor(false) restores this
        // value.
        systemUiVisibility = requireActivity().window.decorView.systemUiVisibility
    }

    override fun onDestroyView() {
        // The find bar is closed before the view goes away, because hideFindInPage needs its
        // container and browserContent.
        if (this.findInPageBar != null && this.findInPageBar!!.isShowing) {
            findInPageHandler.hideFindInPage()
        }
        detachAFP()
        super.onDestroyView()
    }

    override fun onPause() {
        // Statistics are persisted and listeners removed on every pause; an open card is hidden
        // here so it doesn't stay pending.
        privacyStatisticsViewModel.persistAdBlockStats()
        privacyStatisticsViewModel.persistMalwareBlockedStatistic()
        privacyStatisticsViewModel.forceUpdateDomainCount()
        addressBar?.editor?.removeListener(addressBarListener)
        addressBar?.setOnClickListener(null)
        if (notifiableViewModel.showCmCard) {
            notifiableViewModel.showCmCard = false
        }
        super.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // file upload chooser result
            requestCode == REQ_UPLOAD_FILE -> {
                when {
                    resultCode == Activity.RESULT_OK -> {
                        if (uploadFile != null) {
                            filesToUpload = mutableListOf()
                            if (cameraImagePath != null && File(cameraImagePath!!).exists()) {
                                filesToUpload?.add(
                                    File(
                                        cameraImagePath!!
                                    ).toURI().toString()
                                )
                            } else if (cameraVideoPath != null && File(cameraVideoPath!!).exists()) {
                                filesToUpload?.add(
                                    File(
                                        cameraVideoPath!!
                                    ).toURI().toString()
                                )
                            } else if (data != null && data.data != null) {
                                filesToUpload?.add(data.data.toString())
                            }
                            // The list is handed on only after the single pin emission, so the
                            // collector that decides the delivery runs after the PIN check.
                            pinManager.shouldAskForPin.collectSingleLifecycleAware(viewLifecycleOwner) {
                                UploadResultCollector(this@BrowserFragment).emit(it)
                            }
                        } else {
                            // A lost upload callback shows a snackbar on the bottom bar; its text
                            // depends on whether the "don't keep activities" option is on.
                            val context = context
                            val snackParent = snackParent
                            if (context == null || snackParent == null) {
                                return
                            }
                            if (isFinishActivitiesOptionEnabled(context)) {
                                bottomBar?.let {
                                    Snackbar.make(it, getString(com.torbelix.android.ui.R.string.upload_dont_keep_activities), Snackbar.LENGTH_LONG)
                                        .show()
                                }
                            } else {
                                bottomBar?.let {
                                    Snackbar.make(it, getString(com.torbelix.android.ui.R.string.upload_out_of_memory), Snackbar.LENGTH_LONG)
                                        .show()
                                }
                            }
                        }
                    }
                    resultCode != Activity.RESULT_OK -> {
                        // A cancelled or failed chooser gives the page null after the pin
                        // emission, which ends its pending file request.
                        pinManager.shouldAskForPin.collectSingleLifecycleAware(viewLifecycleOwner) {
                            uploadFile?.onReceiveValue(null)
                        }
                    }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The forward button steps forward only when canGoForward() holds, and the counters are
     * cleared first. Share without arguments shares the current page; other ids go to the
     * superclass.
     */
    override fun onItemClicked(menuId: Int) {
        if (menuId == com.torbelix.android.core.R.id.menu_forward) {
            if (canGoForward()) {
                clearCounters("history forward button")
                analyticsManager.record(IT.BROWSER_FORWARD)
                web!!.navigationHistory.navigate(XWalkNavigationHistory.DirectionInternal.FORWARD, 1)
            }
        } else if (menuId == com.torbelix.android.core.R.id.menu_share) {
            analyticsManager.recordInteraction(screen!!, "share")
            shareLink(null, null)
        } else if (menuId == com.torbelix.android.core.R.id.menu_home) {
            analyticsManager.record(IT.BROWSER_HOME)
            showHome()
        } else if (menuId == com.torbelix.android.core.R.id.menu_bookmark) {
            onAddToBookmark()
        } else {
            super.onItemClicked(menuId)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The security dialog shows the web view's certificate chain and needs a web view. The
            // downloader button starts video extraction.
            com.torbelix.android.core.R.id.security -> if (web != null) {
                BrowserSecurityInfoDialog.open(
                    requireContext(),
                    browserBridge, web!!.certificateChain
                )
            }
            com.torbelix.android.core.R.id.downloader -> downloadVideo()
            else -> super.onClick(v)
        }
    }

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // When the superclass doesn't handle the action, the typed text goes through loadIfNeeded,
        // and the action always counts as handled.
        if (super.onEditorAction(v, actionId, event)) return true
        loadIfNeeded(v.text.toString(), "addressbar change")
        return true
    }

    override fun onFindInPageMenu() {
        // Records the interaction and opens the find bar; showFindInPage does nothing when the bar
        // is already visible.
        analyticsManager.recordInteraction(screen!!, "find")
        findInPageHandler.showFindInPage()
    }

    /**
     * Handles only the latest download request code. Code 0 reopens the download-to dialog with
     * the returned path and filename, and code 1 starts the vault download. Both read the fields
     * stored by downloadTo.
     */
    override fun onNavigationResult(requestCode: String, resultCode: Int, result: Bundle?): Boolean {
        if (requestCode == requestCodeDownloadPath) {
            if (resultCode == 0 && result != null) {
                val downloadPath = result.getString("result")
                downloadFilename = result.getString("filename")
                downloadTo(downloadTitle!!, downloadUrl!!, downloadCookie, downloadFilename!!, downloadPath)
            }
            if (resultCode == 1 && result != null) {
                val filename = result.getString("filename")
                val downloadPath = result.getString("downloadPath")
                val addCookie = cookieManager.getCookie(downloadUrl)
                // Cookies from the shared manager and from the extractor are merged, and null ones
                // are skipped. With only one present, just that string is passed.
                val mergedCookies = TentaUtils.mergeCookieStrings(*listOfNotNull(addCookie, downloadCookie).toTypedArray())
                mediaVaultManager.download(
                    requireActivity(),
                    downloadUrl!!, filename!!, downloadPath, zoneId, mergedCookies, tab!!.url
                )
            }
            return true
        }
        if ("rc.cm.perm.camera2.camera.permission" == requestCode) {
            uiClientBridge.onCameraPermissionResult()
            return true
        }
        // Marks a reload for the next resume when a web view exists. The DNS id is saved only when
        // it differs from the stored preference.
        if ("rc.browser.zone.dns" == requestCode) {
            shouldReloadForSetupChange = shouldReloadForSetupChange || web != null
            if (resultCode == 0 && result != null) {
                val dnsId = result.getLong("dnsId")
                val tls = result.getBoolean("dnsIsTls")
                val savedDnsId = prefPropsViewModel.getInt(PrefLiterals.DNS_ID, 6)?.toLong()
                if (savedDnsId == null || savedDnsId != dnsId) {
                    prefPropsViewModel.set(PrefLiterals.DNS_ID, dnsId)
                }
            }
            return true
        }
        return super.onNavigationResult(requestCode, resultCode, result)
    }

    /**
     * Downloads files from the web view into the media vault
     */
    inner class BrowserDownloaderImpl : BrowserDownloadListener.BrowserDownloadService {
        override fun download(url: String, fileName: String) {
            // A blank URL or a missing tab is ignored. The file goes to the media vault with the
            // zone id, the URL's cookies and the page URL.
            if (url.isBlank() || tab == null) {
                return
            }
            mediaVaultManager.download(requireContext(), url, fileName, null, zone!!.id, cookieManager.getCookie(url), tab!!.url)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Counts as granted only when exactly one result arrives and it is granted. The denial
        // count is cleared or raised, and the file chooser opens either way, with camera options
        // only if the permission was granted.
        if (requestCode == PermCmHelper.REQ_CODE_PERMISSION_CAMERA) {
            val grantedPermission = grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
            val deniedCount = if (!grantedPermission) browserPermHelper.getDeniedCount(Manifest.permission.CAMERA) + 1 else 0
            if (grantedPermission) {
                browserPermHelper.clearDeniedCount(Manifest.permission.CAMERA)
            } else {
                browserPermHelper.increaseDeniedCount(Manifest.permission.CAMERA)
            }
            // Chooser for files and media
            uiClientBridge.launchFileChooser()
        }
    }

    override fun onResume() {
        super.onResume()
        // doResume runs only when both a zone and a tab exist; the reload for a setup change and
        // the malware dialog check run on every resume.
        if (null != zone && null != tab) {
            doResume()
        }
        if (shouldReloadForSetupChange) {
            reloadForSetupChange()
        }
        // Deliver the chosen files to the pending upload callback
        if (callUploadFileOnResume == 1) {
            // The count decides the step here: 1 delivers the chosen files now, and 2 only counts
            // down, so delivery happens on a later resume.
            uploadFile!!.onReceiveValue(filesToUpload?.toTypedArray())
            callUploadFileOnResume--
        } else if (callUploadFileOnResume == 2) {
            callUploadFileOnResume--
        }
        detectMalwareDialog()
    }

    /**
     * Keeps the pending download and the find bar state under the keys that init reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("browser.fragment.download.title", downloadTitle)
        outState.putString("browser.fragment.download.filename", downloadFilename)
        outState.putString("browser.fragment.download.url", downloadUrl)
        outState.putString("browser.fragment.download.cookie", downloadCookie)
        outState.putString("browser.fragment.download.requestCode", requestCodeDownloadPath)
        outState.putBoolean("browser.fragment.findInPageBar.isShowing", findInPageBar != null && findInPageBar!!.isShowing)
    }

    /**
     * When not changing configuration, the tab shot is started and full screen ends before the
     * handlers and the "securebrowser" JS interface are removed. The final switch-off is left to
     * finishPausingBrowser, which TabshotCallback runs after a successful capture.
     */
    override fun pauseBrowser(changingConfig: Boolean) {
        dismissSwitchTabSnack()
        MimicManager.tearDownVideoDownloaderManager()
        VideoChecker.removeListener(videoCheckHandler)
        web?.let {
            if (null != it && isXWalkResumed()) {
                if (!changingConfig) {
                    // Save state and capture of the view
                    captureView()
                    // Finish fullscreen earlier if needed
                    if (it.hasEnteredFullscreen()) {
                        it.leaveFullscreen()
                    }
                }
                Logger.IOTTO.e { "pausing browser, detaching web view handlers" }
                // Detach handlers for web control
                it.setContextMenuListener(null)
                it.setFindListener(null)
                it.setUIClient(null)
                it.setResourceClient(null)
                it.setDownloadListener(null)
                // Remove existing set JS interface
                it.removeJavascriptInterface("securebrowser")
            }
        }
        browserConnection.detach(browserConnectionObserver)
        stopJavaScriptOnPause = true
        setFinishPausingBrowser()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setupAddressBar(content: MotionLayout) {
        super.setupAddressBar(content)
    }

    /**
     * A user agent change reloads only while mayLoad() holds.
     */
    override fun refreshWebViewOnUserAgentChange() {
        web?.let { if (mayLoad()) it.reload(3) }
    }

    /**
     * Returns false without a zone or a tab, and shows home (also returning false) when the tab
     * URL is blank. Clearing finishPausingBrowser means a late tab shot won't switch the resumed
     * view off.
     */
    override fun resumeBrowser(changingConfig: Boolean): Boolean {
        if (null == zone) {
            return false
        }
        if (null == tab) {
            return false
        }
        finishPausingBrowser = null
        browserConnection.attach(browserConnectionObserver)
        helper.showStatus(networkStatusbar!!, zone)
        val tabUrl = tab!!.url
        addressBar?.editor?.address = tabUrl
        if (StringUtils.isBlank(tabUrl)) {
            showHome()
            return false
        }
        // A load that began before the engine was ready shows the progress bar from 0; a page that
        // isn't loading hides it.
        if (isLoading && !isXWalkReady()) {
            progressBar!!.progress = 0
            progressBar!!.visibility = View.VISIBLE
        } else if (!isLoading) {
            progressBar!!.visibility = View.GONE
        }
        VideoChecker.addListener(videoCheckHandler)
        browserStateVM.url = tab!!.url
        return true
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun resumeBrowserXWalkReady(changingConfig: Boolean) {
        // Without a web view that createWebView can build, home is shown and no handlers are
        // attached.
        if (null == web && !createWebView()) {
            showHome()
            return
        }
        web?.let {
            // The handlers removed in pauseBrowser are attached here again, and JavaScript and the
            // view are switched back on.
            it.setContextMenuListener(contextMenuHandler)
            // Custom handler for this fragment
            it.setFindListener(findInPageBar?.getXWalkFindListener())
            // XWalkView UI client
            it.setUIClient(TentaUIClient(it, uiClientBridge))
            // WebViewClient to handle some events
            it.setResourceClient(TentaResourceClient(resourceClientBridge, pluginHandler))
            it.setDownloadListener(
                BrowserDownloadListener(
                    requireContext(),
                    browserBridge,
                    browserDownloader
                )
            )
            // Enable JavaScript
            it.settings.javaScriptEnabled = true
            // Set current tab into resumed state
            it.toggle(true)
            // Desktop or mobile user agent depending on the tab
            setupWebViewUserAgent(tab!!.isDesktopUserAgent)
            // Update secure browsing enabled condition
            updateBrowsingPermitted()

            // Other settings
            it.settings.domStorageEnabled = true
            // File URLs never get universal access, while pop-ups and third-party cookies are
            // allowed; the cookie helper is set to the tab's zone.
            it.settings.allowUniversalAccessFromFileURLs = false
            it.settings.javaScriptCanOpenWindowsAutomatically = true
            it.settings.acceptThirdPartyCookies = true

            cookieManager.setAcceptCookie(true)
            metaFsManager.cookieHelper.setZone(tab!!.zoneId)

            // Load the tab's url if it has not been loaded yet
            val mustWaitForLoad = loadIfNeeded(tab!!.url, "resumeBrowserXWalkReady")
            // When nothing new is loaded, the security and downloader states are refreshed at
            // once; otherwise the page events update them.
            if (!mustWaitForLoad) {
                updateSecurityStatus()
                updateVideoDownloaderState(tab!!.url)
            }
            // An activity without an intent gets an empty one.
            if (requireActivity().intent == null) {
                requireActivity().intent = Intent()
            }

            // Video fullscreen
            if (fullScreenMode) {
                // A page that was in full screen before the pause enters full screen again.
                toggleFullScreenMode(true)
            }
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        super.setupViews(savedInstanceState)

        // Sets the listeners that cleanupViews removes, and the forward button state at setup
        // time.
        browserContent!!.setOnSystemUiVisibilityChangeListener(systemUIHandler)

        findInPageBar!!.setFindInPageBarListener(findInPageHandler)
        // Update nav button states for customized back button functionality
        updateNavigationButtons()
        // Pitch content into motion layout for an anim effect
        ContentPitcher(browserContent!!, 10).pitch()
    }

    /**
     * Switches the web view between the desktop and the mobile user agent
     */
    override fun setupWebViewUserAgent(desktopUserAgent: Boolean) {
        // Does nothing before the engine is ready or without an activity. Desktop mode sets the
        // initial scale to widthPixels * 100 / 980: a 1080 px wide screen gives about 110.2.
        // Mobile mode resets the scale to 0.
        val activity: Activity? = activity
        if (!isXWalkReady() || activity == null) {
            return
        }

        val webViewSettings: XWalkSettings = web!!.settings
        if (desktopUserAgent) {
            val metrics = DisplayMetrics()
            val display = activity.windowManager.defaultDisplay
            display.getMetrics(metrics)
            val initialPageScale: Float = metrics.widthPixels.toFloat() * 100 / 980
            webViewSettings.setInitialPageScale(initialPageScale)
        } else {
            // When reducing page scale we need to reset it to 0
            webViewSettings.setInitialPageScale(0f)
        }
        // Client hints are set for the mobile agent only, and desktop mode gets the non-mobile
        // agent string.
        TentaResourceClient.setClientHints(!desktopUserAgent)
        webViewSettings.userAgentString = TentaResourceClient.getUserAgent(!desktopUserAgent)
    }

    override fun showingBrowser() {
        // Does nothing before the engine is ready; home is shown when no web view can be created.
        if (!isXWalkReady()) {
            return
        }
        if (!createWebView()) {
            showHome()
        }
    }

    override fun updateTheme(presetId: Int) {
        super.updateTheme(presetId)
        // Returns without an address bar; otherwise the bar is themed with the resolved surface
        // color.
        val addressBar = addressBar ?: return
        val context = addressBar.context
        val backgroundColorAddressBar =
            ThemeUtils.resolveThemedAttribute(context, com.google.android.material.R.attr.colorSurface, com.torbelix.android.ui.R.color.color_surface)
        addressBar.setTheme(requireView().context.getColor(backgroundColorAddressBar), true)
    }

    // Methods called from within the web view
    open inner class BrowserDialogSupplierImpl : BrowserDialogSupplier {

        /**
         * Any dialog already under the "browserDialog" tag is removed in the same transaction that
         * shows the new one, so at most one is shown under that tag.
         */
        override fun openBrowserDialog(listener: BrowserDialogListener?, title: String, width: Int, height: Int, flags: Int) {
            val ft = parentFragmentManager.let {
                val old = it.findFragmentByTag("browserDialog")
                val transaction = it.beginTransaction()
                if (old != null) {
                    transaction.remove(old)
                }
                transaction
            }
            BrowserDialogFragment.newInstance(listener, tab!!.id, title, width, height, flags).show(ft, "browserDialog")
        }
    }

    // /////////////////////////////////////////////////////////////////////////
    // region Plugin Handler implementation
    // /////////////////////////////////////////////////////////////////////////
    inner class BrowserPluginHandler : BrowserPluginListener {
        /**
         * Answers queries from the resource client. A null or blank URL is never phishing, and a
         * null URL counts as unshielded.
         */
        override fun getAdBlockAgent(): AdBlockAgent? = adBlockAgent
        override val adBlockAvailable: Boolean get() = adBlockManager.available
        override val antiTrackAvailable: Boolean get() = antiTrackManager.available
        override fun getAntiTrackManager(): AntiTrackManager = this@BrowserFragment.antiTrackManager
        override val webShieldAvailable: Boolean get() = webShieldManager.available
        override fun isPhishing(url: String?): Boolean = if (url == null || url.isBlank()) false else webShieldManager.agent?.isPhishing(url) ?: false
        override fun isUnshielded(url: String?): Boolean = if(url != null) browserTabViewModel!!.isUnshieldedSite(tabId, url) else true

        /**
         * The whitelist and the cache checks read the URL with !!, so a null URL throws.
         */
        override fun isWhitelisted(url: String?): Boolean = whitelistVM.isWhitelisted(url!!)
        override fun isWhitelistedInCache(url: String?): Boolean = browserTabViewModel!!.isWhitelistedSite(tabId, url!!)
        override fun onAdCountIncreased() {
            privacyStatisticsViewModel.registerAdBlockStatistic()
            browserTabViewModel!!.increaseBlockedAdCount(tabId)
            // From 50 blocked ads in the tab onwards, and not in full screen, each further count
            // tries the WEB_SHIELD_3 interception.
            if(browserTabViewModel!!.getBlockedAdCount(tabId) >= 50 && !fullScreenMode)
                CM.WEB_SHIELD_3.tryIntercept(this@BrowserFragment).onFirst { }
        }

        override fun onFilteredPhishingCountIncreased() {
            privacyStatisticsViewModel.registerMalwareBlockedStatistic()
            browserTabViewModel!!.increaseFilteredPhishingCount(tabId)
        }

        override fun onIntentUrl(intentUrl: String) {
            // The URL is opened with ACTION_VIEW, and a missing handler is silently ignored.
            val uri = Uri.parse(intentUrl)
            val sendIntent = Intent(Intent.ACTION_VIEW)
            sendIntent.data = uri
            try {
                startActivity(sendIntent)
            } catch (ex: Exception) {
                // no activity can open the URL
            }
        }

        override fun onRealIpHidden(domain: String) {
            // A domain counts as visited through the VPN only while the browser VPN is on.
            if (vpnFeatureManager.browserVpnManager.state.isOn) {
                privacyStatisticsViewModel.addDomainVisitedWithVPN(domain)
            }
        }

        override fun onRedirectToDeepLink(deeplinkUrl: String) {
            val uri = Uri.parse(deeplinkUrl)
            // Home is shown and the tab is closed before the deep link goes to the navigation
            // controller.
            contentSwitcher!!.switchTo(zoneId, 0L)
            zoneViewModel.markTabForClose(tab!!.id, true)
            zoneViewModel.closeTab(tab)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = uri
            navController!!.handleDeepLink(intent)
        }

        override fun onRedirectedToIntent(intentUrl: String) {
        }

        override fun onRewriteCountIncreased() {
            browserTabViewModel!!.increaseHttpsRewriteCount(tabId)
        }

        override fun onWebShieldBlockedSite(url: String) {
            // A site already shielded in this tab is not marked pending again; errors from the
            // view model are swallowed.
            try {
                if(browserTabViewModel!!.isShieldedSite(tabId, url))
                    return
                browserTabViewModel!!.setShieldPendingSite(tabId, url)
            } catch(e: Exception) {
                // the site is left without a pending shield state
            }
        }

        override fun onWhitelistedSite(url: String) {
            browserTabViewModel!!.addWhitelistedSite(tabId, url)
        }
    }

    // /////////////////////////////////////////////////////////////////////////
    // endregion
    // /////////////////////////////////////////////////////////////////////////
    inner class TabshotCallback(val tab: TabModel) : XWalkGetBitmapCallback() {
        /**
         * capturing is reset on every result. The bitmap is saved and the pending pause step runs
         * only for a status of 0 and a non-empty bitmap.
         */
        override fun onFinishGetBitmap(bitmap: Bitmap?, status: Int) {
            capturing = false
            if (status == 0 && bitmap != null && bitmap.width > 0 && bitmap.height > 0) {
                try {
                    SaveBitmapTask.forTabshot(requireContext(), tab, BitmapSaverCallback(bitmap, this, this@BrowserFragment), bitmap).run()
                } catch (ex: Exception) {
                    // saving the tabshot failed
                }
                web?.let {
                    if(finishPausingBrowser != null) {
                        finishPausingBrowser?.invoke(it)
                    }
                }
            }
        }
    }

    /**
     * Links the find bar to the web view. Search and next-match calls do nothing before the engine
     * is ready. Hiding restores the collapsing app bar transition, and showing pins it expanded.
     */
    inner class FindInPageHandler : FindInPageBar.FindInPageBarListener {
        override fun onFindInPageCloseClicked() {
            hideFindInPage()
        }

        override fun onFindInPageQueryChanged(query: String?) {
            if (web != null && isXWalkReady()) web!!.findAllAsync(query)
        }

        override fun onFindInPageNextMatchClicked(forward: Boolean) {
            if (web != null && isXWalkReady()) web!!.findNext(forward)
        }

        fun hideFindInPage() {
            findInPageBarContainer!!.visibility = View.INVISIBLE
            if (web != null && isXWalkReady()) web!!.clearMatches()
            browserContent!!.setTransition(R.id.appbar_expanded, R.id.appbar_collapsed)
        }

        fun showFindInPage() {
            if (findInPageBarContainer!!.visibility != View.VISIBLE) {
                browserContent!!.setTransition(R.id.appbar_expanded, R.id.appbar_expanded)
                findInPageBarContainer!!.visibility = View.VISIBLE
                findInPageBar!!.initFind()
            }
        }
    }

    inner class ResourceClientBridge : TentaResourceClient.ResourceClientListener {

        override fun shouldOverrideUrlLoading(view: XWalkView, url: String?): Boolean {
            if (url == null) return false
            val urlCombo = TentaUtils.parseUrlCombo(url)
            var status = false
            when (urlCombo.type) {
                UrlCombo.UrlComboType.URL -> {}
                UrlCombo.UrlComboType.EMPTY -> {
                    // nothing to do here - assume we're all good
                }
                UrlCombo.UrlComboType.INTENT -> try {
                    val dataUrl = Intent.parseUri(urlCombo.uri.toString(), Intent.URI_INTENT_SCHEME).data
                    if (dataUrl != null && (dataUrl.scheme == "http" || dataUrl.scheme == "https")) {
                        zoneViewModel.updateTabUrl(tab!!.id, dataUrl.toString())
                        this@BrowserFragment.load(dataUrl.toString(), "overriding intent url")
                        status = true
                    }
                } catch (ex: URISyntaxException) {
                    // not a parseable intent URI
                }
                UrlCombo.UrlComboType.OTHER, UrlCombo.UrlComboType.SEARCH_TERM -> {
                    try {
                        val chooserIntent = ActivityUtils.getChooserIntent(activity, url)
                        if (chooserIntent != null) startActivity(chooserIntent)
                    } catch (x: Exception) {
                        // no app can handle the URL
                    }
                    status = true
                }
                else -> {
                    try {
                        val chooserIntent = ActivityUtils.getChooserIntent(activity, url)
                        if (chooserIntent != null) this@BrowserFragment.startActivity(chooserIntent)
                    } catch (x: Exception) {
                        // no app can handle the URL
                    }
                    status = true
                }
            }
            return status
        }

        override fun retryLoadingAfterError(errCode: Int, description: String?, url: String?) {}
    }

    /// Dialog Actions Listener
    inner class MalwareDialogListener : CommonDialogListener() {
        private val pendingUrl: String? = browserTabViewModel!!.getShieldPendingSite(tabId)
        override fun onAny(dialog: DialogFragment?, action: DialogAction) {
            when(action) {
                DialogAction.POSITIVE -> { // drop the pending site and close the tab
                    browserTabViewModel!!.processPendingSite(tabId, true)
                    closeCurrentTab()
                }
                DialogAction.NEGATIVE -> { // accept the pending site and load it
                    web?.let {
                        pendingUrl?:run { Firebase.crashlytics.log("TNT-4704 pending url is null in $tab") }
                        browserTabViewModel!!.processPendingSite(tabId, false)
                        web!!.stopLoading()
                        checkDntAndLoad(zone!!, pendingUrl?:"https://")
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Turns page events into UI updates; several callbacks are left empty on purpose.
     */
    inner class UiClientListener : TentaUIClient.UIClientListener {

        override fun onDidStartLoading(view: XWalkView, url: String?) {
        }

        override fun onIconReceived(view: XWalkView, url: String?, bitmap: Bitmap?) {
        }

        override fun onFullScreenToggled(view: XWalkView, enable: Boolean) {
            toggleFullScreenMode(enable)
        }

        override fun onError(view: XWalkView, message: String?, url: String?) {
        }

        override fun onNavigationStateChanged(instanceState: Int, url: String?) {
            // A blank URL, or the same URL as the tab, changes nothing. Otherwise the tab URL, the
            // whitelist cache, the address bar, the indicators and the cookie helper are updated,
            // and a sync is scheduled.
            if (url.isNullOrBlank() || StringUtils.equals(url, tab!!.url)) {
                return
            }

            // Update this Tab's url in the zone
            try {
                zoneViewModel.resetTabUrl(tab!!.id, url)
            } catch (e: Exception) {
            }

            // Reset the whitelisting cache for the current tab
            if (browserTabViewModel != null && !StringUtils.equals(url, tab!!.url)) {
                browserTabViewModel!!.clearWhitelistCache(tabId)
            }

            // Update the addressbar
            addressBar?.editor?.address = url
            updateSecurityStatus()
            updateNavigationButtons()
            updateVideoDownloaderState(url)

            // notify cookies helper
            metaFsManager.cookieHelper.pageLoadStarted(url)

            syncViewModel.scheduleUpdate(zoneId, 40781)
        }

        override fun onPageStarted(view: XWalkView, url: String?, isMain: Boolean, isResource: Boolean,
                                   isReload: Boolean) {
            // Only the main frame's first start counts, not reloads or resources. A deep link
            // closes the tab and goes to the navigation controller instead of loading.
            if (!isMain || isReload || url == null || url.isBlank()) {
                return
            }

            // Check if this is a deeplink and handle accordingly
            if (url.startsWith(LinkManager.current().deeplinkScheme + "://")) {
                // Close the tab
                zoneViewModel.markTabForClose(tab!!.id, true)
                zoneViewModel.closeTab(tab)
                showHome()
                navController!!.handleDeepLink(Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(url)
                })
                return
            }

            clearCounters("onPageStarted")
            // check if the URL should be HTTPS
            try {
                // When the HTTPS upgrade gives a different non-blank URL, the current load stops,
                // the rewrite is counted and the upgraded URL is loaded; the rest of this method
                // is skipped.
                val uri = EFFAgent.get()?.upgrade(url)
                if (StringUtils.isNotBlank(uri) && !StringUtils.equals(url, uri)) {
                    web?.let { webView ->
                        // Register that we upgraded an HTTP URL
                        if (browserTabViewModel != null) {
                            browserTabViewModel!!.increaseHttpsRewriteCount(tabId)
                        }
                        // stop loading & reload
                        webView.stopLoading()
                        if (zone != null) {
                            checkDntAndLoad(zone!!, uri!!)
                        }
                    }
                    return
                }
            } catch (e: Exception) {
            }
            // The indicator is reset to 0 and the progress starts at 10. Any find matches are
            // cleared for the new page.
            isLoading = true
            // Reset the security indicator
            addressBar?.securityIndicator?.state = 0
            progressBar?.let {
                it.progress = 10
                it.visibility = View.VISIBLE
            }
            // Reset find in page when a new page starts loading
            web?.let { webView ->
                findInPageBar?.let {
                    val findInPageVisible = isXWalkReady() && it.isShowing()
                    if (findInPageVisible) {
                        webView.clearMatches()
                    }
                    it.resetFind(false)
                }
            }
        }

        override fun onPageProgress(newProgress: Int) {
            if (progressBar == null) {
                FirebaseCrashlytics.getInstance().log("TNT-7107 progress bar is null!")
                return
            }

            // Progress is ignored while offline or when the bar is hidden, so an old page can't
            // show the bar again.
            if (!browserConnection.isConnected() || progressBar?.visibility == View.GONE) {
                return
            }

            val animation = ObjectAnimator.ofInt(progressBar, "progress", newProgress)
            animation.duration = 100L
            animation.interpolator = DecelerateInterpolator()
            // Each step animates for 100 ms. Reaching 100 hides the bar when the animation ends,
            // not right away.
            if (newProgress == 100) {
                animation.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animator: Animator) {
                        progressBar?.visibility = View.GONE
                    }
                })
            }
            animation.start()
            updateSecurityStatus()
        }

        override fun onPageFinished(view: XWalkView, url: String?) {
            // Nothing runs once the web view or the host is gone. Otherwise statistics are saved,
            // loading ends, and the buttons and indicator are refreshed.
            if (web == null || host == null) {
                return
            }

            privacyStatisticsViewModel.persistAdBlockStats()
            privacyStatisticsViewModel.persistMalwareBlockedStatistic()
            isLoading = false
            progressBar?.let {
                it.visibility = View.GONE
            }
            web?.stopSwipeRefreshHandler()
            updateNavigationButtons()
            updateSecurityStatus()
        }

        override fun onResourceLoading(view: XWalkView, url: String?) {
            // Do nothing
        }

        override fun onPageFailed(view: XWalkView, url: String?) {
            // Record Browser HTTP Error Analytics
            analyticsManager.record(IT.BROWSER_HTTP_ERROR,
                params = mapOf(
                    "error_code" to 0,
                    "dns" to prefPropsViewModel.getInt(PrefLiterals.DNS_ID, 6)!!,
                    "adblock_status" to if (adBlockManager.state.profileOrdinal > AdBlockProfile.OFF.ordinal) "on" else "off",
                    "location" to vpnCenterViewModel.browserVpnLocationId!!,
                    "vpn_status" to if (vpnFeatureManager.browserVpnManager.state.isOn) "on" else "off",
                    "vpn_connected" to browserConnection.isVpnConnected(),
                    "network_connected" to NetworkInfoVM.isConnected
                ))
            progressBar!!.visibility = View.GONE
        }

        override fun onTitleReceived(view: XWalkView, url: String?, title: String?) {
            // Only a non-blank title reaches a bookmarked tab.
            if (isBookmarked() && !title.isNullOrBlank()) {
                bookmarkViewModel.setInitialTitle(bookmarkId, title)
            }
        }

        override fun onPageCancelled(view: XWalkView, url: String?) {
            progressBar!!.visibility = View.GONE
        }

        override fun onIconAvailable(view: XWalkView, url: String?): Boolean {
            var result = false
            // The favicon is saved only when the view's tab id equals the current tab's id and
            // both URLs are non-blank. The result stays false.
            if (!StringUtils.isBlank(url) && tab != null && !tab!!.isBlank() && tab!!.id == view.tabId && !url.isNullOrBlank()) {
                // save the favicon
                FaviconUtils.save(requireContext(), tab!!, url)
            }
            return result
        }

        override fun onThemeChanged(view: XWalkView, color: Int) {
        }

        override fun onDidFirstVisuallyNonEmptyPaint() {
            web?.setDidFirstNonEmptyPaint(true)
        }

        /**
         * Handles requests to open files via the upload button.
         */
        override fun openFileChooser(
            view: XWalkView,
            callback: ValueCallback<Array<String>>?,
            acceptType: String?,
            isCapture: Boolean,
            captureMode: Int
        ) {
            stopJavaScriptOnPause = false
            uploadFile = callback
            // Determine the acceptable mime type
            mimeType = if (acceptType.isNullOrBlank()) {
                "*/*"
            } else {
                acceptType
            }
            val cameraPrem = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
            if (cameraPrem == PackageManager.PERMISSION_GRANTED) {
                launchFileChooser()
            } else {
                if (browserPermHelper.getDeniedCount(Manifest.permission.CAMERA) > 0) {
                    // Non first time, prerequest
                    CM.PERM_CAMERA_2.tryIntercept(this@BrowserFragment)
                        .onFirst {
                            requestPermissions(
                                arrayOf(Manifest.permission.CAMERA), PermCmHelper.REQ_CODE_PERMISSION_CAMERA
                            )
                        }
                } else {
                    // First time
                    requestPermissions(
                        arrayOf(Manifest.permission.CAMERA), PermCmHelper.REQ_CODE_PERMISSION_CAMERA
                    )
                }
            }
        }

        /** The camera permission page answered: the chooser opens, with the camera options only once granted. */
        fun onCameraPermissionResult() {
            // Opens the chooser whatever the permission page returned; launchFileChooser checks
            // the permission again.
            launchFileChooser()
        }

        fun launchFileChooser() {
            val camIntents = ArrayList<Intent>()
            val chooser = Intent(Intent.ACTION_GET_CONTENT)
            chooser.type = "*/*"
            val cameraPrem = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
            if (cameraPrem == PackageManager.PERMISSION_GRANTED) {
                if (mimeType!!.contains("*/*") || mimeType!!.contains("image/*")) { // Add image intent
                    cameraImagePath = buildCameraFilePath(".jpg")
                    val photo = File(cameraImagePath!!)
                    val capturePhotoIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    capturePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo))
                    camIntents.add(capturePhotoIntent)
                } else {
                    cameraImagePath = null
                }
                if (mimeType!!.contains("*/*") || mimeType!!.contains("video/*")) { // Add video intent
                    cameraVideoPath = buildCameraFilePath(".mp4")
                    val video = File(cameraVideoPath!!)
                    val captureVideoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                    captureVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(video))
                    camIntents.add(captureVideoIntent)
                } else {
                    cameraVideoPath = null
                }
            }
            val chooserIntent = Intent.createChooser(chooser, getString(R.string.upload_choose_an_action))
            // Inject media intent options
            chooserIntent.putExtra(
                Intent.EXTRA_INITIAL_INTENTS, camIntents.toTypedArray()
            )
            startActivityForResult(chooserIntent, REQ_UPLOAD_FILE)
        }

        /**
         * Produce the path where the photo/video will be saved when using the camera option from the file upload.
         * @param suffix
         * @return Absolute path for a picture that will be created today, with the given suffix
         */
        fun buildCameraFilePath(suffix: String): String {
            // Gives the public DCIM folder plus a name in the yyyyMMdd_HHmmss pattern with the
            // suffix added, so two captures in the same second get the same path.
            val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            val timeStamp =
                SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            return dir.absolutePath + File.separator + timeStamp + suffix
        }
    }

}
