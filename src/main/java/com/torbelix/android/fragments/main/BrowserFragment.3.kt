package com.torbelix.android.fragments.main

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import android.widget.ProgressBar
import android.widget.Toast
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import com.google.accompanist.pager.ExperimentalPagerApi
import com.torbelix.android.adblock.WhitelistVM
import com.torbelix.android.analytics.IT
import com.torbelix.android.components.overlays.FindInPageBar
import com.torbelix.android.fragments.dialogs.CustomConfirmBottomFragment
import com.torbelix.android.logic.browser.BrowserConnection
import com.torbelix.android.logic.browser.SimpleStatusbar
import com.torbelix.android.logic.browser.TentaResourceClient
import com.torbelix.android.mimic.IVideoDownloaderManager
import com.torbelix.android.mimic.MimicManager
import com.torbelix.android.privacystatistics.PrivacyStatisticsViewModel
import com.torbelix.android.repo.props.PrefPropsViewModel
import com.torbelix.android.vault.videodownloader.VideoDownloaderState
import com.torbelix.android.vault.videodownloader.VideoInfo
import com.torbelix.xwalk.refactor.XWalkCookieManager
import com.torbelix.xwalk.refactor.XWalkHitTestResult

import dagger.hilt.android.AndroidEntryPoint

import java.net.MalformedURLException
import java.net.URL

import org.apache.commons.lang3.StringUtils
import com.torbelix.android.core.R as CoreR
import com.torbelix.android.logic.R as LogicR
import com.torbelix.android.ui.R as UiR

@Suppress("OVERRIDE_DEPRECATION")
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@ExperimentalFoundationApi
@ExperimentalPagerApi
@AndroidEntryPoint
class BrowserFragment : Hilt_BrowserFragment() {

    private val browserBridge = BrowserBridgeImpl()
    private val browserDownloader = BrowserDownloaderImpl()

    private var bookmarkId: Long = 0L

    private val prefPropsViewModel: PrefPropsViewModel by activityViewModels()
    private val privacyStatisticsViewModel: PrivacyStatisticsViewModel by activityViewModels()

    /** @return a parent view suitable for showing snackbars
     */
    internal val snackParent: View?
        get() {
            val parent: Activity? = this.activity
            if (parent == null)
                return null //fragment may be already detached
            val grandParent: Fragment? = this.parentFragment
            if (grandParent == null)
                return null //fragment may be already detached
            return if (isDetached || parent.isDestroyed || grandParent.isDetached) null
                else grandParent.view
        }

    private class VideoDownloadCallback internal constructor(private val fragment: BrowserFragment, private val currentUrl: String?, private val location: Long?) : IVideoDownloaderManager.Callback {

        override fun onExtractionFinished(result: VideoInfo) {
            val addressBar = fragment.addressBar
            val downloader = addressBar?.downloaderWidget
            downloader?.setState(VideoDownloaderState.AVAILABLE)
            // The widget is reset to AVAILABLE before this check, so it leaves LOADING even when
            // the fragment is gone or its state is saved.
            if (!fragment.isAdded || fragment.isStateSaved)
                return  // too late ...
            val data = result.data
            var host: String? = null
            // A URL that cannot be parsed only loses the host. Analytics then reports "n/a".
            try {
                host = Uri.parse(currentUrl).host
            } catch (err: Exception) {
                // the host is only reported to analytics
            }
            if (data != null) {
                val title = fragment.getString(UiR.string.download_video_to)
                var finalDir: String? = null
                // Without the media vault the file goes to the public Downloads directory. A null
                // directory leaves the choice to downloadTo.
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
            // Login-required takes precedence over the YouTube case, and any other failure is an
            // extraction error.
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
        // With no tab or no network the widget is never put into LOADING.
        if (tab == null || !web!!.isNetworkAvailable()) return
        val addressBar = addressBar
        val downloader = addressBar?.downloaderWidget
        downloader?.setState(VideoDownloaderState.LOADING)
        val vpnManager = vpnFeatureManager.browserVpnManager
        // A location id of 0 marks the VPN as off. The extractor also gets 0 when the view model
        // has no location.
        val browserVpnLocationId: Long? = if (vpnManager.state.isOn)
            vpnCenterViewModel.browserVpnLocationId else 0L
        val currentUrl = tab!!.url
        val callback: IVideoDownloaderManager.Callback = VideoDownloadCallback(
                this,
                currentUrl,
                browserVpnLocationId)
        // Requires the connection's host resolver to be set, so the extractor uses the browser's
        // DNS data.
        val dnsData = browserConnection.hostResolver!!.getdnsData()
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
        // Null or empty hrefs resolve to nothing.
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

    private fun getFileName(url: String?, isImage: Boolean): String {
        val guessFileName: String
        if (URLUtil.isDataUrl(url)) {
            // extract mime type from an inline data content, example:
            // data:image/png;base64,iVBORw...
            val mimeType = StringUtils.substringBetween(url, ":", ";")
            guessFileName = "download." +
                    StringUtils.defaultString(MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType), "file")
        } else {
            // For images, image/jpeg is the fallback type, so a URL with no extension still gets
            // an image name.
            guessFileName = URLUtil.guessFileName(url, null, if (isImage) "image/jpeg" else null)
        }
        return guessFileName
    }

    private val findInPageBar: FindInPageBar?  get() = view?.findViewById(CoreR.id.find_in_page_bar)

    private val findInPageBarContainer: View? get() = view?.findViewById(CoreR.id.find_in_page_bar_container)

    internal val networkStatusbar: SimpleStatusbar? get() = view?.findViewById(CoreR.id.connection_status)

    internal val progressBar: ProgressBar? get()  = view?.findViewById(CoreR.id.progress_bar)

    internal val whitelistVM: WhitelistVM by whitelistVMDelegate

    /**
     * Both href and image src are resolved up front. Each menu action then picks the one it needs.
     */
    internal fun handleContextItem(item: MenuItem, wvhr: XWalkHitTestResult) {
        val logMessage = { "handleContextItem: item=${item.itemId}, hit=$wvhr" }
        var title = wvhr.anchorText
        val hrefUrl = wvhr.href
        val resolvedHrefUrl = getAbsoluteUrl(hrefUrl)
        val imageUrl = wvhr.imgSrc
        val resolvedImageUrl = getAbsoluteUrl(imageUrl)
        val menuItemId = item.itemId
        if (menuItemId == LogicR.id.ctx_openlinkinnewtab) {
            // open link in new tab
            if (resolvedHrefUrl == null) {
                val str = getString(UiR.string.toast_erroropening, hrefUrl)
                Toast.makeText(requireContext(), str, Toast.LENGTH_SHORT).show()
            } else
                openInNewTab(resolvedHrefUrl)
        } else if (menuItemId == LogicR.id.ctx_copylinkaddress) {
            // copy link url to clipboard
            if (title == null)
                title = getString(UiR.string.tenta_clipboard)
            try {
                val cm = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                // When resolution fails, the raw href is copied instead.
                cm?.setPrimaryClip(ClipData.newPlainText(title, if (resolvedHrefUrl == null) hrefUrl else resolvedHrefUrl))
            } catch (exception: Exception) {
                val failureMessage = { "Cannot copy link address: $hrefUrl ($resolvedHrefUrl)" }
                Toast.makeText(requireContext(), UiR.string.toast_clipboarderror, Toast.LENGTH_SHORT).show()
            }
        } else if (menuItemId == LogicR.id.ctx_copylinktext) {
            // copy link anchor text to clipboard
            val linkTitle = title
            // Without anchor text there is nothing to copy, so only a notice is shown.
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
                val str = getString(UiR.string.download_link_to)
                downloadTo(str, resolvedHrefUrl, null, getFileName(resolvedHrefUrl, false), null)
            }
        } else if (menuItemId == LogicR.id.ctx_sharelink) {
            // share linked href url
            if (resolvedHrefUrl == null) {
                val failureMessage = { "Cannot share link: $hrefUrl" }
            } else {
                // When there is no anchor text, the app name serves as the share title.
                if (title == null)
                    title = getString(UiR.string.app_name)
                shareLink(title, resolvedHrefUrl)
            }
        } else if (menuItemId == LogicR.id.ctx_openimageinnewtab) {
            // open image in new tab
            if (resolvedImageUrl == null) {
                val str = getString(UiR.string.toast_erroropening, imageUrl)
                Toast.makeText(requireContext(), str, Toast.LENGTH_SHORT).show()
            } else
                openInNewTab(resolvedImageUrl)
        } else if (menuItemId == LogicR.id.ctx_copyimageaddress) {
            // copy image address to clipboard
            if (title == null)
                title = getString(UiR.string.tenta_clipboard)
            try {
                val cm = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                // Falls back to the raw image src when it cannot be resolved.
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
                val str = getString(UiR.string.download_image_to)
                downloadTo(str, resolvedImageUrl, null, getFileName(resolvedImageUrl, true), null)
            }
        } else if (menuItemId == LogicR.id.ctx_shareimage) {
            // share linked image url
            if (resolvedImageUrl == null) {
                val failureMessage = { "Cannot share image: $imageUrl" }
            } else {
                if (title == null)
                    title = getString(UiR.string.app_name)
                // The third argument marks the shared URL as an image.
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

    private fun isBookmarked(): Boolean {
        // An id of 0 means the page has no bookmark.
        return bookmarkId != 0L
    }

    private val browserConnection: BrowserConnection
        get() = browserConnectionDelegate.value

    private fun isFinishActivitiesOptionEnabled(context: Context): Boolean {
        // Reads the developer option that destroys activities as soon as they leave the
        // foreground. An unset value counts as off.
        return Settings.Global.getInt(
                context.contentResolver,
                Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) == 1
    }

    private fun handleMalwareResult(shouldBlock: Boolean) {
        // The pending site belongs to this fragment's tab.
        val pendingSite = browserTabViewModel!!.getShieldPendingSite(tabId)
        val logMessage = { "Malware result: block=$shouldBlock, site=$pendingSite" }
        // On block, the pending site is marked processed and the tab is closed. Otherwise the user
        // is asked whether to proceed.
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
        // False only when the fragment has no context. Otherwise the intent is started and true is
        // returned.
        val ctx = context ?: return false
        // A blank fallback leaves this placeholder, so the tab is still reset before the external
        // app opens.
        var fallbackUrl: String? = "https://"
        if (StringUtils.isNotBlank(optFallbackUrl)) {
            // A Play Store details fallback is dropped, so the tab URL is left alone. It is kept
            // only when disregardMarketFallback is set.
            fallbackUrl = if (!disregardMarketFallback && StringUtils.startsWith(optFallbackUrl,
                            "https://play.google.com/store/apps/details?")) null else optFallbackUrl
        }
        val logMessage = { "Redirect intent $intent, fallback $optFallbackUrl -> $fallbackUrl, disregardMarketFallback=$disregardMarketFallback, tab ${tab?.id}" }
        // The tab URL is reset before the intent starts. The intent is launched whether or not a
        // fallback applied.
        if (fallbackUrl != null)
            zoneViewModel.resetTabUrl(tab!!.id, fallbackUrl)
        ctx.startActivity(intent)
        return true
    }

    companion object {

        /**
         * Zone, tab and progress travel in the arguments bundle, so they survive fragment
         * recreation.
         */
        fun createInstance(forZoneId: Long, forTabId: Long, progress: Float): BrowserFragment {
            val logMessage = { "createInstance: tab=$forTabId, progress=$progress" }
            val frg = BrowserFragment().apply {
                arguments = Bundle().apply {
                    putLong(MainContentFragment.KEY_ZONEID, forZoneId)
                    putLong(MainContentFragment.KEY_TABID, forTabId)
                    putFloat(MainContentFragment.KEY_PROGRESS, progress)
                }
            }
            return frg
        }

        /**
         * A single cookie manager is shared by every BrowserFragment instance.
         */
        private val cookieManager: XWalkCookieManager = XWalkCookieManager()

    }

}
