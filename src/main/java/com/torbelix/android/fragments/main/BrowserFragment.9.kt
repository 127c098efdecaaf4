package com.torbelix.android.fragments.main

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.webkit.ValueCallback
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.core.content.ContextCompat
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.torbelix.android.adblock.AdBlockProfile
import com.torbelix.android.analytics.IT
import com.torbelix.android.components.cm.CM
import com.torbelix.android.components.cm.PermCmHelper
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.logic.browser.EFFAgent
import com.torbelix.android.logic.browser.TentaUIClient
import com.torbelix.android.logic.system.NetworkInfoVM
import com.torbelix.android.ui.R
import com.torbelix.android.utils.LinkManager
import com.torbelix.android.utils.bitmap.FaviconUtils
import com.torbelix.android.vault.videodownloader.VideoChecker
import com.torbelix.xwalk.refactor.XWalkView
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.apache.commons.lang3.StringUtils

@AndroidEntryPoint
@ExperimentalFoundationApi
@ExperimentalPagerApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
class BrowserFragment : Hilt_BrowserFragment() {

    private var cameraImagePath: String? = null
    private var cameraVideoPath: String? = null
    private var mimeType: String? = null

    private var isLoading = false

    /**
     * Id of the bookmark associated with the current tab, used to set its initial title.
     */
    private var bookmarkId: Long = 0

    /**
     * Callback receiving the files picked in the file chooser.
     */
    private var uploadFile: ValueCallback<Array<String>>? = null

    private val findInPageHandler = FindInPageHandler()

    private var stopJavaScriptOnPause = true

    private val browserPermHelper: PermCmHelper = PermCmHelper(this)

    companion object {
        // Zone, tab and starting progress travel in the arguments bundle, so they are available
        // again when the fragment is recreated.
        fun createInstance(forZoneId: Long, forTabId: Long, progress: Float): BrowserFragment {
            val args = Bundle().apply {
                putLong(MainContentFragment.KEY_ZONEID, forZoneId)
                putLong(MainContentFragment.KEY_TABID, forTabId)
                putFloat(MainContentFragment.KEY_PROGRESS, progress)
            }

            return BrowserFragment().apply {
                arguments = args
            }
        }
    }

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
            // Nothing to update when the URL is blank or matches the one already stored for the
            // tab.
            if (url.isNullOrBlank() || StringUtils.equals(url, tab!!.url)) {
                return
            }

            // Update this Tab's url in the zone
            try {
                // A failure here is swallowed so the address bar and status updates below still
                // run.
                zoneViewModel.resetTabUrl(tab!!.id, url)
            } catch (e: Exception) {
            }

            // Reset the whitelisting cache for the current tab
            if (browserTabViewModel != null && !StringUtils.equals(url, tab!!.url)) {
                browserTabViewModel!!.clearWhitelistCache(tabId)
            }

            // Update the addressbar
            addressBar?.editor?.setAddress(url)
            updateSecurityStatus()
            updateNavigationButtons()
            updateVideoDownloaderState(url)

            // notify cookies helper
            metaFsManager.cookieHelper.pageLoadStarted(url)

            syncViewModel.scheduleUpdate(zoneId, 40781)
        }

        override fun onPageStarted(view: XWalkView, url: String?, isMain: Boolean, isResource: Boolean,
                                   isReload: Boolean) {
            // Only a fresh main-frame navigation with a real URL resets page state; subresources
            // and reloads leave the progress bar and find-in-page alone.
            if (!isMain || isReload || url == null || url.isBlank()) {
                return
            }

            // Check if this is a deeplink and handle accordingly
            if (url.startsWith(LinkManager.current().deeplinkScheme + "://")) {
                // Close the tab
                zoneViewModel.markTabForClose(tab!!.id, true)
                // The app's own deeplink scheme is never left to the web view: the tab is closed
                // and the link is handed to navigation instead.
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
                val uri = EFFAgent.get()?.upgrade(url)
                // A different, non-blank result means the URL was upgraded. The current load is
                // stopped and the upgraded URL is loaded instead, and the early return keeps the
                // abandoned load from touching progress or loading state.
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
            // Set only after the upgrade check, so an upgraded load does not count as loading
            // here.
            isLoading = true
            // Reset the security indicator
            addressBar?.securityIndicator?.setState(0)
            progressBar?.let {
                it.progress = 10
                it.visibility = View.VISIBLE
            }
            // Reset find in page when a new page starts loading
            web?.let { webView ->
                findInPageBar?.let {
                    // Highlights are cleared only while the bar is showing on a ready view, but
                    // the find state is reset on every new page.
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

            // Progress is ignored while offline or once the bar is hidden, so late events after a
            // finished load do not bring the bar back.
            if (!browserConnection.isConnected() || progressBar?.visibility == View.GONE) {
                return
            }

            val animation = ObjectAnimator.ofInt(progressBar, "progress", newProgress)
            animation.duration = 100L
            animation.interpolator = DecelerateInterpolator()
            // At 100 the bar is hidden only after the animation ends, so the full bar is briefly
            // visible.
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
                args = mapOf(
                    "error_code" to 0,
                    "dns" to prefPropsViewModel.getInt(PrefLiterals.DNS_ID, 6)!!,
                    "adblock_status" to if (adBlockManager.state.profileOrdinal > AdBlockProfile.OFF.ordinal) "on" else "off",
                    "location" to vpnCenterViewModel.browserVpnLocationId!!,
                    "vpn_status" to if (vpnFeatureManager.browserVpnManager.state.isOn()) "on" else "off",
                    "vpn_connected" to browserConnection.isVpnConnected(),
                    "network_connected" to NetworkInfoVM.isConnected()
                ))
            progressBar!!.visibility = View.GONE
        }

        override fun onTitleReceived(view: XWalkView, url: String?, title: String?) {
            if (isBookmarked() && !title.isNullOrBlank()) {
                bookmarkViewModel.setInitialTitle(bookmarkId, title)
            }
        }

        override fun onPageCancelled(view: XWalkView, url: String?) {
            progressBar!!.visibility = View.GONE
        }

        override fun onIconAvailable(view: XWalkView, url: String?): Boolean {
            var result = false
            // The icon is saved only when the reporting view belongs to this fragment's tab.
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
            // The chooser activity pauses this fragment, so this flag is cleared before it opens.
            stopJavaScriptOnPause = false
            // Kept until the chooser returns, when the picked files are passed back through it.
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
                // After an earlier denial, a prompt is shown first and the system request runs
                // only from its first choice. On a first attempt the system request is made
                // directly.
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

        fun launchFileChooser() {
            val camIntents = ArrayList<Intent>()
            val chooser = Intent(Intent.ACTION_GET_CONTENT)
            // The picker always accepts any type; the mime type only decides which camera options
            // are added.
            chooser.type = "*/*"
            // Checked again because this can run without camera permission; the picker then opens
            // with no camera options.
            val cameraPrem = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
            if (cameraPrem == PackageManager.PERMISSION_GRANTED) {
                if (mimeType!!.contains("*/*") || mimeType!!.contains("image/*")) { // Add image intent
                    cameraImagePath = buildCameraFilePath(".jpg")
                    val photo = File(cameraImagePath!!)
                    val capturePhotoIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    capturePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo))
                    camIntents.add(capturePhotoIntent)
                } else {
                    // Cleared so a path from an earlier chooser is not mistaken for this capture's
                    // output.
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
            // The camera intents are listed alongside the content picker in one chooser.
            val chooserIntent = Intent.createChooser(chooser, getString(R.string.upload_choose_an_action))
            // Inject media intent options
            chooserIntent.putExtra(
                Intent.EXTRA_INITIAL_INTENTS, camIntents.toTypedArray()
            )
            // The result comes back through onActivityResult under this request code.
            startActivityForResult(chooserIntent, 753)
        }

        /**
         * Produce the path where the photo/video will be saved when using the camera option from the file upload.
         * @param suffix
         * @return Absolute path for a picture that will be created today, with the given suffix
         */
        fun buildCameraFilePath(suffix: String): String {
            val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            // The name is an eight-digit date, an underscore and a six-digit time, so two captures
            // with the same suffix in the same second share a path.
            val timeStamp =
                SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            return dir.absolutePath + File.separator + timeStamp + suffix
        }
    }

    inner class VideoCheckListener : VideoChecker.Listener {
        override fun onVideoCheckerInitialized() {
            // Re-evaluated with the tab's current URL once the checker is ready, since navigations
            // before that could not be checked.
            updateVideoDownloaderState(tab!!.url)
        }
    }

}
