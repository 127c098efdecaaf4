package com.torbelix.android.fragments.main

import android.content.Intent
import android.text.TextUtils
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.webkit.URLUtil
import android.widget.Toast
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.lifecycle.lifecycleScope
import com.google.accompanist.pager.ExperimentalPagerApi
import com.torbelix.android.adblock.AdBlockManager
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.components.BadgedImageButton
import com.torbelix.android.components.BottomBar
import com.torbelix.android.metafs.IMetaFsService
import com.torbelix.android.metafs.MetaFsService
import com.torbelix.android.mimic.MimicManager
import com.torbelix.android.repo.main.models.TabModel
import com.torbelix.android.ui.R
import com.torbelix.android.vault.MediaVaultManager
import com.torbelix.android.vault.utils.ShareUtil
import com.torbelix.android.vault.videodownloader.VideoChecker
import com.torbelix.android.webshield.WebShieldManager
import com.torbelix.xwalk.refactor.XWalkCookieManager
import com.torbelix.xwalk.refactor.XWalkNavigationHistory
import com.torbelix.xwalk.refactor.XWalkSavePasswordMessageDelegate
import com.torbelix.xwalk.refactor.XWalkTouchToFillComponent
import com.torbelix.xwalk.refactor.XWalkTouchToFillCredential
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.io.FileOutputStream
import java.util.regex.Pattern
import javax.inject.Inject
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.launch

@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@AndroidEntryPoint
@ExperimentalPagerApi
class BrowserFragment : Hilt_BrowserFragment() {

    @Inject
    lateinit var adBlockManager: AdBlockManager

    @Inject
    lateinit var mediaVaultManager: MediaVaultManager

    @Inject
    lateinit var webShieldManager: WebShieldManager

    private var fullScreenMode = false

    private var systemUiVisibility = 0

    /**
     * Assigned in showChooseAccountDialog, so calling it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dismissPMSheet: () -> Unit

    override val screen: TrackedScreen = TrackedScreen.BrowserTab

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
            // These are the same flags added when entering full screen, so leaving it removes
            // exactly those.
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    .or(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    .or(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION))
        }
    }

    private fun setupForTab(newTab: TabModel?, clean: Boolean) {
        if (newTab == null) {
            showHome()
            return
        }
        // The bookmark icon is refreshed for every call, even when no reload follows.
        getBottomBar()?.findViewByMenuId<ImageFilterView>(com.torbelix.android.core.R.id.menu_bookmark)?.setImageResource(if (newTab.isBookmarked) R.drawable.ic_reader_bookmark_on else R.drawable.ic_bookmark_add)
        // A reload is done when asked for, when there is no web view, when XWalk is not resumed,
        // or when the tab differs from the current one.
        if (clean || web == null || !isXWalkResumed() || newTab != tab) {
            // -1 stands in for "no current tab" so the id comparison below still works.
            val currentId = tab?.id ?: -1L
            // Differing ids, a blank tab on either side, or a differing URL each count as a
            // change.
            val changed = newTab.id != currentId || newTab.isBlank || tab!!.isBlank || newTab.url != tab!!.url
            if (changed) {
                isLoading = true
            }
            val newUrl = newTab.url
            browserStateVM.url = newUrl
        }
    }

    var isLoading = false

    private fun shareLink(shareTitle: String?, shareUrl: String?, vararg imageContent: Boolean) {
        var title = shareTitle
        var url = shareUrl
        // True only when the URL is non-null, is a data URL and matches DATA_URL_PATTERN.
        val isDataUrl = !(url == null || !URLUtil.isDataUrl(url) || !DATA_URL_PATTERN.matcher(url).find())
        // Only the first vararg flag is read. A download is requested only when it is true and the
        // URL is not a data URL.
        val downloadImageData = !(imageContent.isEmpty() || !imageContent[0] || isDataUrl)
        // With no URL, an image download is abandoned, while a plain link share falls back to the
        // current tab's title and URL. A missing or blank tab ends the share.
        if (url == null) {
            if (downloadImageData) {
                return
            } else {
                if (tab == null || tab!!.isBlank) {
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
            // Any earlier file with the same name is removed before downloading into it.
            if (destination.exists()) {
                destination.delete()
            }
            val metaFsService: IMetaFsService = MetaFsService.with(ctx, metaFsManager.vaultHelper)
            // The URL's cookies are passed along, so the download goes out with the same cookies
            // the browser holds for that address.
            metaFsService.download(nonNullUrl, destination.path, true, zone!!.id, cookieManager.getCookie(nonNullUrl),
                null, ShareLinkCallback(nonNullUrl, destination, this))
        } else if (isDataUrl) {
            // The offset 7 is the length of "base64,", so only the encoded payload is kept. For
            // "data:image/png;base64,AAAA" this yields "AAAA".
            val base64 = nonNullUrl.substring(nonNullUrl.indexOf("base64,") + 7)
            val content: ByteArray = Base64.decode(base64, 0)
            val destination = File(ShareUtil.getShareDir(ctx), getFileName(nonNullUrl, true))
            // If an existing file cannot be deleted, result is false and no share intent is sent.
            val result = if (destination.exists()) destination.delete() else true
            try {
                val s = FileOutputStream(destination.path)
                s.write(content)
                s.flush()
                s.close()
            } catch(e: Exception) {
                // A failed write ends the share without notice.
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
        // The reload is wanted only when the current history entry has a non-blank URL equal to
        // the address. TextUtils.equals tolerates a null address.
        val shouldReload = currentContent?.isNotBlank() == true && TextUtils.equals(address, currentContent)
        return shouldReload
    }

    private var capturing = false

    private fun showHome() {
        if (capturing || isDetached || contentSwitcher != null) {
            getNavController()?.currentBackStackEntry?.savedStateHandle?.remove<Boolean>("focus_address_bar")
            contentSwitcher!!.switchTo(zoneId, 0L)
        }
    }


    companion object {

        private lateinit var cookieManager: XWalkCookieManager

        /**
         * Shows the exit hint and hides the find in page bar once full screen mode is on.
         * @param on `true` when entering full screen mode.
         */
        private fun toggleFullScreenModeCallback(on: Boolean, fragment: BrowserFragment) {
            if (on) {
                Toast.makeText(fragment.requireContext(), R.string.toast_exit_fullscreen, Toast.LENGTH_LONG).apply {
                    this.setGravity(Gravity.TOP, 0, 0)
                }.show()
                val findInPageBarContainer = fragment.getFindInPageBarContainer()!!
                findInPageBarContainer.visibility = View.INVISIBLE
            }
        }

        private lateinit var DATA_URL_PATTERN: Pattern
    }

    private fun showChooseAccountDialog(credentials: List<XWalkTouchToFillCredential>,
        delegate: XWalkTouchToFillComponent.Delegate)
    {
        browserStateVM.setDisplayedPmSheet(true)
        dismissPMSheet = {
            delegate.onDismissed()
            browserStateVM.setDisplayedPmSheet(false)
        }
        val composeView = requireView().findViewById<ComposeView>(com.torbelix.android.core.R.id.browser_compose_view)

        val loadDisplayedPmSheetStateFlow = browserStateVM.loadDisplayedPmSheetStateFlow
        // Keeps collecting until the sheet is no longer displayed
        val flow = loadDisplayedPmSheetStateFlow.transformWhile { displayed ->
            emit(displayed)
            // The flag is emitted before it is returned, so the final false still reaches the
            // collector. That clears the sheet's content, and then collection ends.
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

    private fun showPmOptionDialog(delegate: XWalkSavePasswordMessageDelegate, title: Int, description: Int,
        uiTrackingPositiveClick: () -> Unit,
        uiTrackingNegaticeClick: () -> Unit)
    {
        browserStateVM.setDisplayedPmSheet(true)
        val dismissDialog = {
            delegate.onDismissed()
            browserStateVM.setDisplayedPmSheet(false)
        }

        val composeView = requireView().findViewById<ComposeView>(com.torbelix.android.core.R.id.browser_compose_view)
        val loadDisplayedPmSheetStateFlow = browserStateVM.loadDisplayedPmSheetStateFlow
        // Keeps collecting until the sheet is no longer displayed
        val flow = loadDisplayedPmSheetStateFlow.transformWhile { displayed ->
            emit(displayed)
            // The flag is emitted before it is returned, so the final false still reaches the
            // collector. That clears the sheet's content, and then collection ends.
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
        fullScreenMode = fullScreenEnable

        if (fullScreenEnable) {
            // The app bar is hidden only on entry and is not restored here on exit.
            toggleAppBar(false)
            toggleDecor(true)
        } else {
            toggleDecor(false)
        }

        // The post runs the callback on the view's message queue, after the decor changes above
        // have been applied.
        getBrowserContent()!!.post { toggleFullScreenModeCallback(fullScreenEnable, this) }
    }

    private fun updateBrowsingPermitted() {
        if (web != null) {
            //Permitting or not browsing
            if (isXWalkReady()) {
                val browsingPermitted = getBrowserConnection().isBrowsingPermitted()

                // Network availability follows the connection's permission. The forward button is
                // then refreshed to match.
                web!!.setNetworkAvailable(browsingPermitted)
                updateNavigationButtons()
            }
        }
    }

    private fun updateNavigationButtons() {
        val bottomItem = getBottomBar()?.findViewByMenuId<BadgedImageButton>(com.torbelix.android.core.R.id.menu_forward)
        (bottomItem as? BottomBar.BottomItem)?.initEnabledState(canGoForward())
    }

    private fun updateSecurityStatus() {
        val secure = web != null && web!!.certificate != null

        // 1 marks a page with a certificate, and -1 marks any other case, including no web view.
        getAddressBar()?.securityIndicator?.setState((if (secure) 1 else -1).toByte())
    }

    private fun updateVideoDownloaderState(url: String) {
        // The previous downloader manager is torn down before the new URL is checked for video.
        MimicManager.tearDownVideoDownloaderManager()
        getAddressBar()?.downloaderWidget?.setState(VideoChecker.hasVideo(url))
    }

    override fun cleanupViews() {
        getBrowserContent()!!.setOnSystemUiVisibilityChangeListener(null) //Full screen mode
        getFindInPageBar()!!.findInPageBarListener = null //Find in page bar
        getAddressBar()?.setOnClickListener(null) //Address bar
        getAddressBar()?.editor?.removeListener(addressBarListener)
        getBrowserContent()!!.setTransitionListener(null) //Motion
        contentSwitcher = null
    }

    override fun destroyBrowser() {
        if (web != null) {
            if (isXWalkReady()) {
                // onDestroy is called only once XWalk is ready. The reference is dropped in either
                // case, so later null checks skip the browser.
                web!!.onDestroy()
            }

            web = null
        }
    }

    override fun getThemeResource(): Int {
        // Dark mode uses the secure overlay theme, and light mode uses the no-title theme.
        return if(modeAwareViewModel.isDark) {
            R.style.TentaTheme_Overlay_SecurePrivate
        } else {
            R.style.TentaTheme_NoTitle
        }
    }
}
