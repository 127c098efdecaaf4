package com.torbelix.android.fragments.main

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.MenuItem
import android.view.View
import android.webkit.ValueCallback
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.constraintlayout.motion.widget.MotionLayout

import com.google.accompanist.pager.ExperimentalPagerApi
import com.torbelix.android.activities.modal.BrowserDialogFragment
import com.torbelix.android.adblock.AdBlockManager
import com.torbelix.android.components.cm.PermCmHelper
import com.torbelix.android.logic.browser.BrowserConnection
import com.torbelix.android.logic.browser.BrowserDialogListener
import com.torbelix.android.logic.browser.BrowserDialogSupplier
import com.torbelix.android.logic.browser.BrowserDownloadListener
import com.torbelix.android.logic.browser.TentaResourceClient
import com.torbelix.android.logic.browser.TentaUIClient
import com.torbelix.android.logic.browser.TentaWebView
import com.torbelix.android.mimic.MimicManager
import com.torbelix.android.repo.main.models.TabModel
import com.torbelix.android.utils.ContentPitcher
import com.torbelix.android.utils.Logger
import com.torbelix.android.utils.ThemeUtils
import com.torbelix.android.vault.MediaVaultManager
import com.torbelix.android.vault.videodownloader.VideoChecker
import com.torbelix.android.webshield.WebShieldManager
import com.torbelix.xwalk.refactor.XWalkCookieManager
import com.torbelix.xwalk.refactor.XWalkHitTestResult
import com.torbelix.xwalk.refactor.XWalkSettings

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

import org.apache.commons.lang3.StringUtils

@ExperimentalMaterialApi
@AndroidEntryPoint
@ExperimentalFoundationApi
@ExperimentalPagerApi
@ExperimentalComposeUiApi
class BrowserFragment : BrowserFragmentBase0() {

	@Inject	lateinit var adBlockManager: AdBlockManager

	@Inject lateinit var mediaVaultManager: MediaVaultManager

	@Inject lateinit var webShieldManager: WebShieldManager

	// Upload callback state on resume => 0: don't call, 1: call now, 2: call on the next resume
	private var callUploadFileOnResume = 0

	private var downloadCookie: String? = null

	private var downloadFilename: String? = null

	private var downloadTitle: String? = null

	private var downloadUrl: String? = null

	private var finishPausingBrowser: ((TentaWebView) -> Unit)? = null

	// Happens when returning from other activities that choose file, camera, etc
	private var uploadFile: ValueCallback<Array<String>>? = null

	private val uiClientBridge: UiClientListener = UiClientListener()

	private val resourceClientBridge: ResourceClientBridge = ResourceClientBridge()

	private val systemUIHandler: SystemUiListener = SystemUiListener()

	private val videoCheckHandler: VideoCheckListener = VideoCheckListener()

	private val findInPageHandler: FindInPageHandler = FindInPageHandler()

	private val contextMenuHandler: ContextMenuBridge = ContextMenuBridge()

	private val pluginHandler: BrowserPluginHandler = BrowserPluginHandler()

	private val browserBridge: BrowserBridgeImpl = BrowserBridgeImpl()

	private val browserDownloader: BrowserDownloaderImpl = BrowserDownloaderImpl()

	private var stopJavaScriptOnPause = true

	private val browserConnectionObserver: BrowserConnection.Listener = object : BrowserConnection.Listener {
		override fun onBrowserConnectionChanged() {
			this@BrowserFragment.onBrowserConnectionChanged()
		}
	}

	lateinit var browserPermHelper : PermCmHelper

	private var filesToUpload: List<String>? = null

	private var fullScreenMode = false

	private var isLoading = false

	private var requestCodeDownloadPath: String? = null

	private var shouldReloadForSetupChange = false

	companion object {

		/**
		 * This is created once per process and shared by all browser fragments.
		 */
		private val cookieManager: XWalkCookieManager = XWalkCookieManager()

		fun createInstance(forZoneId: Long, forTabId: Long, progress: Float): BrowserFragment {
			val arguments = Bundle()
			arguments.putLong(MainContentFragment.KEY_ZONEID, forZoneId)
			arguments.putLong(MainContentFragment.KEY_TABID, forTabId)
			arguments.putFloat(MainContentFragment.KEY_PROGRESS, progress)
			val browserFragment = BrowserFragment()
			browserFragment.arguments = arguments
			return browserFragment
		}
	}

	/**
	 * Downloads files from the web view into the media vault
	 */
	inner class BrowserDownloaderImpl : BrowserDownloadListener.BrowserDownloadService {
		override fun download(url: String, fileName: String) {
			// A blank url or a missing tab ignores the request. When a tab is present, zone is
			// assumed to be set as well.
			if (url.isBlank() || tab == null) {
				return
			}
			// The cookie for the file's url is taken from the cookie manager shared by every
			// instance, and the current tab's url is passed along with it.
			mediaVaultManager.download(requireContext(), url, fileName, null, zone!!.id, cookieManager.getCookie(url), tab!!.url)
		}
	}


	/**
	 * Context menu item clicks from the web view
	 */
	inner class ContextMenuBridge : TentaWebView.TentaContextMenuListener {
		override fun onContextItemClicked(menuItem: MenuItem?, hitTestResult: XWalkHitTestResult?) {
			if (menuItem == null || hitTestResult == null) {
				return
			}
			// The menu action runs on the main thread 100 ms after the click, not inside the
			// listener call.
			Handler(Looper.getMainLooper()).postDelayed(
				ContextMenuRunnable(
					this@BrowserFragment, menuItem, hitTestResult
				), 100)
		}
	}

	@Deprecated("Deprecated in Java")
	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		// The file chooser opens whether the camera permission was granted or denied. Only the
		// denied count differs between the two outcomes.
		if (requestCode == PermCmHelper.REQ_CODE_PERMISSION_CAMERA) {
			// The permission counts as granted only when there is exactly one result and it is
			// granted. An empty result, such as a cancelled request, counts as a denial.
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
		// Resuming the web view needs both zone and tab, while the reload and upload steps below
		// run regardless.
		if (null != zone && null != tab) {
			doResume()
		}
		if (shouldReloadForSetupChange) {
			reloadForSetupChange()
		}
		// Deliver the chosen files to the pending upload callback
		if (callUploadFileOnResume == 1) {
			// State 1 requires uploadFile to be set. When no files were chosen, filesToUpload is
			// null and the callback receives null. The counter then drops to 0, so the callback is
			// delivered once.
			uploadFile!!.onReceiveValue(filesToUpload?.toTypedArray())
			callUploadFileOnResume--
		} else if (callUploadFileOnResume == 2) {
			// State 2 skips this resume and turns into state 1, so delivery happens on the
			// following resume.
			callUploadFileOnResume--
		}
		detectMalwareDialog()
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		outState.putString("browser.fragment.download.title", downloadTitle)
		outState.putString("browser.fragment.download.filename", downloadFilename)
		outState.putString("browser.fragment.download.url", downloadUrl)
		outState.putString("browser.fragment.download.cookie", downloadCookie)
		outState.putString("browser.fragment.download.requestCode", requestCodeDownloadPath)
		// This is stored as false when there is no find-in-page bar.
		outState.putBoolean("browser.fragment.findInPageBar.isShowing", findInPageBar != null && findInPageBar!!.isShowing)
	}

	/**
	 * On a configuration change the view is not captured and fullscreen is kept. The web view
	 * handlers are detached only when the engine had been resumed.
	 */
	override fun pauseBrowser(changingConfig: Boolean) {
		dismissSwitchTabSnack()
		MimicManager.tearDownVideoDownloaderManager()
		VideoChecker.removeListener(videoCheckHandler)
		web?.let {
			if (null != it && isXWalkResumed) {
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

	override fun refreshWebViewOnUserAgentChange() {
		web?.let { if (mayLoad()) it.reload(3) }
	}

	/**
	 * Returns false, without touching the web view, when there is no zone or tab or when the tab
	 * url is blank. In the blank-url case the home screen is shown.
	 */
	override fun resumeBrowser(changingConfig: Boolean): Boolean {
		if (null == zone) {
			return false
		}
		if (null == tab) {
			return false
		}
		// This clears the pending callback that pauseBrowser left behind.
		finishPausingBrowser = null
		browserConnection.attach(browserConnectionObserver)
		helper.showStatus(networkStatusbar!!, zone)
		val tabUrl = tab!!.url
		addressBar?.editor?.setAddress(tabUrl)
		if (StringUtils.isBlank(tabUrl)) {
			showHome()
			return false
		}
		// Loading before the engine is ready restarts the bar at 0. Loading after that point
		// leaves the bar as it is. Not loading hides it.
		if (isLoading && !isXWalkReady) {
			progressBar!!.progress = 0
			progressBar!!.visibility = View.VISIBLE
		} else if (!isLoading) {
			progressBar!!.visibility = View.GONE
		}
		VideoChecker.addListener(videoCheckHandler)
		browserStateVM.setUrl(tab!!.url)
		return true
	}

	@SuppressLint("SetJavaScriptEnabled")
	override fun resumeBrowserXWalkReady(changingConfig: Boolean) {
		// The web view is created lazily on the first ready resume. If creation fails, the home
		// screen is shown and no handlers are attached.
		if (null == web && !createWebView()) {
			showHome()
			return
		}
		web?.let {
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
			it.settings.allowUniversalAccessFromFileURLs = false
			it.settings.javaScriptCanOpenWindowsAutomatically = true
			it.settings.acceptThirdPartyCookies = true

			cookieManager.setAcceptCookie(true)
			metaFsManager.cookieHelper.setZone(tab!!.zoneId)

			// Load the tab's url if it has not been loaded yet
			val mustWaitForLoad = loadIfNeeded(tab!!.url, "resumeBrowserXWalkReady")
			// Security and video downloader state are refreshed right away only when loadIfNeeded
			// reports there is nothing to wait for.
			if (!mustWaitForLoad) {
				updateSecurityStatus()
				updateVideoDownloaderState(tab!!.url)
			}
			// This guarantees the activity intent is never null after a ready resume.
			if (requireActivity().intent == null) {
				requireActivity().intent = Intent()
			}

			// Video fullscreen
			if (fullScreenMode) {
				toggleFullScreenMode(true)
			}
		}
	}

	override fun setupViews(savedInstanceState: Bundle?) {
		super.setupViews(savedInstanceState)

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
		val activity: Activity? = activity
		// Nothing happens until the engine is ready and the fragment is attached. web is assumed
		// to exist from that point on.
		if (!isXWalkReady || activity == null) {
			return
		}

		val webViewSettings: XWalkSettings = web!!.settings
		if (desktopUserAgent) {
			val metrics = DisplayMetrics()
			val display = activity.windowManager.defaultDisplay
			display.getMetrics(metrics)
			// The scale grows with the screen width in pixels: 1080 px wide gives 1080 * 100 / 980
			// ≈ 110.2, and 720 px gives ≈ 73.5.
			val initialPageScale: Float = metrics.widthPixels.toFloat() * 100 / 980
			webViewSettings.setInitialPageScale(initialPageScale)
		} else {
			// When reducing page scale we need to reset it to 0
			webViewSettings.setInitialPageScale(0f)
		}
		// Client hints are enabled only for the mobile user agent.
		TentaResourceClient.setClientHints(!desktopUserAgent)
		webViewSettings.userAgentString = TentaResourceClient.getUserAgent(!desktopUserAgent)
	}

	override fun showingBrowser() {
		if (!isXWalkReady) {
			return
		}
		if (!createWebView()) {
			showHome()
		}
	}

	override fun updateTheme(presetId: Int) {
		super.updateTheme(presetId)
		// Without an address bar, only the base theme update applies.
		val addressBar = addressBar ?: return
		val context = addressBar.context
		val backgroundColorAddressBar =
			ThemeUtils.resolveThemedAttribute(context, com.google.android.material.R.attr.colorSurface, com.torbelix.android.ui.R.color.color_surface)
		addressBar.setTheme(requireView().context.getColor(backgroundColorAddressBar), true)
	}

	// Methods called from within the web view
	open inner class BrowserDialogSupplierImpl : BrowserDialogSupplier {

		override fun openBrowserDialog(listener: BrowserDialogListener, title: String, width: Int, height: Int, flags: Int) {
			val ft = parentFragmentManager.let {
				// Any dialog already shown under this tag is removed in the same transaction, so
				// at most one browser dialog exists at a time.
				val old = it.findFragmentByTag("browserDialog")
				val transaction = it.beginTransaction()
				if (old != null) {
					transaction.remove(old)
				}
				transaction
			}
			// A tab must be set whenever the web view asks for a dialog.
			BrowserDialogFragment.newInstance(listener, tab!!.id, title, width, height, flags).show(ft, "browserDialog")
		}
	}

	inner class BrowserBridgeImpl : BrowserDialogSupplierImpl(), BrowserDownloadListener.BrowserBridge {

		override fun getTab(): TabModel {
			return tab!!
		}
	}
}
