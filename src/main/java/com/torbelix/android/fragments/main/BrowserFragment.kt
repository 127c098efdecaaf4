package com.torbelix.android.fragments.main

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.webkit.ValueCallback
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.android.material.snackbar.Snackbar
import com.torbelix.android.adblock.AdBlockAgent
import com.torbelix.android.adblock.AdBlockManager
import com.torbelix.android.adblock.WhitelistVM
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.components.cm.PermCmHelper
import com.torbelix.android.feature.DntManager
import com.torbelix.android.logic.browser.BrowserConnection
import com.torbelix.android.logic.browser.BrowserDownloadListener
import com.torbelix.android.logic.browser.TentaWebView
import com.torbelix.android.privacystatistics.PrivacyStatisticsViewModel
import com.torbelix.android.repo.main.models.TabModel
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.repo.props.PrefPropsViewModel
import com.torbelix.android.vault.MediaVaultManager
import com.torbelix.android.vault.videodownloader.VideoChecker
import com.torbelix.android.vpn.Location
import com.torbelix.android.webshield.WebShieldManager
import com.torbelix.xwalk.refactor.XWalkCookieManager
import com.torbelix.xwalk.refactor.XWalkHitTestResult
import dagger.hilt.android.AndroidEntryPoint
import java.util.regex.Pattern
import javax.inject.Inject

@AndroidEntryPoint
@ExperimentalPagerApi
@ExperimentalComposeUiApi
@ExperimentalMaterialApi
@ExperimentalFoundationApi
class BrowserFragment : Hilt_BrowserFragment() {

    companion object {
        const val REQ_UPLOAD_FILE = 0x2F1
        private const val REQUEST_CODE_DNS = "rc.browser.zone.dns"
        private const val REQUEST_CODE_DOWNLOAD_PATH = "rc.browser.fragment.download.path"
        private const val TENTA_INTERNAL_URL_SHARING = "Tenta.Internal.URLSharing"
        /**
         * Matches the case-insensitive prefix of a base64 image data URL, including any whitespace
         * after the comma. For "data:image/png;base64, AAAA", group 1 is "png".
         */
        private val DATA_URL_PATTERN : Pattern = Pattern.compile("^data:image/(.+?);base64,\\s*", Pattern.CASE_INSENSITIVE)

        /**
         * Kept in the companion, so one cookie manager is shared by every BrowserFragment.
         */
        private val cookieManager: XWalkCookieManager = XWalkCookieManager()

        fun createInstance(forZoneId: Long, forTabId: Long, progress: Float): BrowserFragment {
            val args = Bundle().apply {
                putLong(MainContentFragment.KEY_ZONEID, forZoneId)
                putLong(MainContentFragment.KEY_TABID, forTabId)
                putFloat(MainContentFragment.KEY_PROGRESS, progress)
            }
            return BrowserFragment().apply { arguments = args }
        }
    }

    internal var switchTabSnack: Snackbar? = null
    internal var lastCapture : Long = 0
    private var capturing = false

    internal var uploadFile: ValueCallback<Array<String>>? = null
    internal var callUploadFileOnResume = 0
    internal var filesToUpload: List<String>? = null

    @Inject
    lateinit var mediaVaultManager: MediaVaultManager

    private var cameraImagePath: String? = null
    private var cameraVideoPath : String? = null
    private var requestCodeDownloadPath: String? = null

    internal var shouldReloadForSetupChange = false
    internal var fullScreenMode = false
    internal var isLoading = false

    @Inject
    lateinit var adBlockManager: AdBlockManager

    @Inject
    lateinit var webShieldManager: WebShieldManager

    private var location: Location? = null

    private var mimeType: String? = null
    private var downloadCookie: String? = null
    private var downloadUrl: String? = null
    private var downloadTitle: String? = null
    private var downloadFilename: String? = null

    private var bookmarkId: Long = 0L
    private var systemUiVisibility = 0

    private var finishPausingBrowser : ((TentaWebView) -> Unit)? = null

    private var statesRestored : Boolean = false

    private var nativeRestoreRunning : Boolean = false

    internal var adBlockAgent: AdBlockAgent? = null

    private val whitelistVM: WhitelistVM by activityViewModels()

    internal val browserConnection: BrowserConnection by activityViewModels()

    private val prefPropsViewModel: PrefPropsViewModel by viewModels()
    private val privacyStatisticsViewModel: PrivacyStatisticsViewModel by viewModels()

    // -- [ android fragment ]------------------------------------------------------------------------------------------
    override val screen: TrackedScreen = TrackedScreen.BrowserTab

    internal val browserPermHelper : PermCmHelper = PermCmHelper.newInstance()

    /**
     * False whenever the web view is null, XWalk is not ready or browsing is not permitted.
     */
    private fun canGoForward() = isXWalkReady() && web?.navigationHistory?.let {
            it.canGoForward() && browserConnection.isBrowsingPermitted()
    } ?: false

    // an about:blank entry is not treated as a page to go back to
    private fun canGoBack() = web?.navigationHistory?.let { hist ->
        isXWalkReady() && hist.canGoBack() && browserConnection.isBrowsingPermitted()  && !hist.getItemAt(hist.currentIndex - 1).url.i("about:blank")
    } ?: false

    private fun captureView () {
        if (capturing) {
            return
        }
        // A capture already in flight blocks a new one regardless of time; otherwise captures
        // start at most once every 500 ms, timed from when the last one started.
        if (System.currentTimeMillis() - lastCapture < 500L) {
            return
        }
        tab?.let {
            // Blank tabs are never captured, and lastCapture is only updated when a capture
            // actually starts.
            if (!it.isBlank()) {
                lastCapture = System.currentTimeMillis()
                capturing = true
                // capturing stays true after this call, so no later capture starts until it is
                // reset elsewhere.
                web!!.captureBitmapWithParams (0.6f, Rect(), TabshotCallback(tab!!))
            }
        }
    }

    private fun checkDntAndLoad(forZone: ZoneModel, url: String) {
        // The DNT header is sent only when the feature is available and the zone asks for it;
        // otherwise the page loads with no extra headers.
        if (DntManager.available && forZone.isDoNotTrack()) {
            val extraHeaders = mapOf(Pair("DNT", "1"))
            web!!.loadUrl(url, extraHeaders)
        } else {
            web!!.loadUrl(url)
        }
    }

    @Suppress("SameParameterValue")
    private fun clearCounters(tag: String) {
        // Does nothing when there is no tab view model.
        browserTabViewModel?.let {
            it.clearBlockedAdcount(tabId)
            it.clearHttpsRewritecount(tabId)
        }
    }

    private fun closeCurrentTab() {
        try {
            // The tab is marked for close before it is closed; a null tab throws here and the
            // catch below leaves everything unchanged.
            zoneViewModel.markTabForClose(tab!!.id, true)
            zoneViewModel.closeTab(tab)
            showHome()
        } catch (e: Exception) {
            // a tab that fails to close is left as it is
        }
    }

    inner class BrowserBridgeImpl : BrowserDialogSupplierImpl(), BrowserDownloadListener.BrowserBridge {
        /**
         * Throws if the fragment currently has no tab.
         */
        override fun getTab(): TabModel = this@BrowserFragment.tab!!
    }

    inner class SystemUiListener : View.OnSystemUiVisibilityChangeListener {
        override fun onSystemUiVisibilityChange(visibility: Int) {
            val hiddenFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
            // Posts the toggle when either flag has been cleared. For example, a visibility with
            // only SYSTEM_UI_FLAG_FULLSCREEN set does not match both flags, so it posts one. Every
            // such change posts another runnable, and none is cancelled here.
            if ((visibility and hiddenFlags) != hiddenFlags) {
                Handler(Looper.getMainLooper()).postDelayed(DecorToggleRunnable(this@BrowserFragment, 0), 2000L)
            }
        }
    }

    inner class ContextMenuBridge : TentaWebView.TentaContextMenuListener {
        // SEE TentaContextMenuListener
        override fun onContextItemClicked(item: MenuItem?, result: XWalkHitTestResult?) {
            if (item != null && result != null) {
                // A null item or hit result is ignored; otherwise the action runs on the main
                // thread 100 ms later.
                Handler(Looper.getMainLooper()).postDelayed(ContextMenuRunnable(this@BrowserFragment, item, result), 100L)
            }
        }
    }

    inner class VideoCheckListener: VideoChecker.Listener {
        // SEE VideoChecker.Listener
        override fun onVideoCheckerInitialized() {
            // Throws if the fragment currently has no tab.
            updateVideoDownloaderState(tab!!.url)
        }

    }

    private val systemUIHandler = SystemUiListener()
    private val videoCheckHandler = VideoCheckListener()
    private val findInPageHandler = FindInPageHandler()
    private val contextMenuHandler = ContextMenuBridge()
    private val resourceClientBridge = ResourceClientBridge()
    private val uiClientBridge = UiClientListener()
    private val pluginHandler = BrowserPluginHandler()
    private val browserBridge = BrowserBridgeImpl()
    private val browserDownloader = BrowserDownloaderImpl()

    private var stopJavaScriptOnPause : Boolean = true
    private val browserConnectionObserver = object : BrowserConnection.Listener {
        override fun onBrowserConnectionChanged() {
            this@BrowserFragment.onBrowserConnectionChanged()
        }
    }
    private var backPressHandler: TentaWebView.BackPressHandler = object : TentaWebView.BackPressHandler {
        override fun handleBackPress() {
            handleBackButton()
        }
    }

    internal var dismissPMSheet: () -> Unit = {}

}
