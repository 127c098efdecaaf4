package com.torbelix.android.fragments.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.TextView
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.lifecycle.lifecycleScope
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.android.material.snackbar.Snackbar
import com.torbelix.android.activities.modal.BrowserSecurityInfoDialog
import com.torbelix.android.analytics.IT
import com.torbelix.android.antitrack.AntiFpJSInterface
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.logic.browser.BrowserDownloadListener
import com.torbelix.android.logic.system.NetworkInfoVM
import com.torbelix.android.repo.main.models.TabModel
import com.torbelix.android.utils.TentaUtils
import com.torbelix.android.vault.MediaVaultManager
import com.torbelix.xwalk.refactor.XWalkCookieManager
import com.torbelix.xwalk.refactor.XWalkNavigationHistory
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

@ExperimentalFoundationApi
@ExperimentalPagerApi
@ExperimentalComposeUiApi
@ExperimentalMaterialApi
@AndroidEntryPoint
class BrowserFragment : MainFragment() {

    inner class BrowserBridgeImpl : BrowserDialogSupplierImpl(), BrowserDownloadListener.BrowserBridge {
        /**
         * This throws if the fragment has no tab.
         */
        override val tab: TabModel
            get() = this@BrowserFragment.tab!!
    }

    @Inject
    lateinit var mediaVaultManager: MediaVaultManager

    override fun hidingBrowser() {}

    override fun handleBackButton() {
        // Back presses are consumed in a fixed order: the card, the PM sheet, fullscreen, the find
        // bar, then history. Only when nothing else applies does back leave the page.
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
        if (this.getFindInPageBar() != null && this.getFindInPageBar()!!.isShowing) {
            findInPageHandler.hideFindInPage()
            return
        }
        if (canGoBack()) {
            web!!.navigationHistory.navigate(XWalkNavigationHistory.DirectionInternal.BACKWARD, 1)
        } else {
            // The previous destination is read before showHome(). A value of 0 stands for no
            // previous entry.
            val destId = getNavController()!!.previousBackStackEntry?.destination?.id ?: 0
            showHome()
            // pop the previous destination unless it is the main screen
            if (destId != 0 && destId != com.torbelix.android.core.R.id.nav_main) {
                popBackStack()
            }
        }
    }

    override fun init(content: ViewGroup, savedInstanceState: Bundle?) {
        super.init(content, savedInstanceState)
        // A tab id of 0 means there is no tab. Home is shown and none of the observers below are
        // registered.
        if (tabId == 0L) {
            showHome()
        } else {
            afpJSInterface = AntiFpJSInterface(antiFpManager)

            // zone change
            zone = zoneViewModel.getZoneModel(zoneId)
            zoneViewModel.loadZoneChanges(zoneId).collectLifecycleAware(viewLifecycleOwner) {
                // Each emission launches a new coroutine in the fragment's scope rather than
                // handling it inline.
                lifecycleScope.launch { setupInterfaceForZone(it) }
            }
            vpnCenterViewModel.browserVpnLocationStateFlow.collectLifecycleAware(viewLifecycleOwner) {
                lifecycleScope.launch { setupInterfaceForVpnLocation(it) }
            }

            // tab
            zoneViewModel.loadTabModel(tabId).collectLifecycleAware(viewLifecycleOwner) {
                lifecycleScope.launch { bindModel(it) }
            }

            // bookmark
            zoneViewModel.loadBookmarkIdChanges(tabId).filterNotNull().collectLifecycleAware(viewLifecycleOwner) {
                lifecycleScope.launch { setupBookmarkState() }
            }

            whitelistVM.adBlockChangeFlow.collectLifecycleAware(viewLifecycleOwner) {
                lifecycleScope.launch { refreshAdBlockCount() }
            }

            NetworkInfoVM.isConnectedFlow().collectLifecycleAware(viewLifecycleOwner) {
                lifecycleScope.launch {
                    // Regaining connectivity while in fullscreen drops back out of fullscreen. A
                    // loss of connectivity does nothing.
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
                    // The decor view is shown again 2000 ms after the find bar is restored.
                    Handler(Looper.getMainLooper()).postDelayed({
                        showDecorViewIfFullscreenHidden() }, 2000)
                }
            }
        }
    }

    override fun initializeViews(content: ViewGroup) {
        systemUiVisibility = requireActivity().window.decorView.systemUiVisibility
    }

    private val findInPageHandler: FindInPageHandler = FindInPageHandler()
    private var systemUiVisibility: Int = 0

    override fun onDestroyView() {
        // The find bar is hidden before super.onDestroyView() so it does not outlive the view.
        if (this.getFindInPageBar() != null && this.getFindInPageBar()!!.isShowing) {
            findInPageHandler.hideFindInPage()
        }
        detachAFP()
        super.onDestroyView()
    }

    override fun onPause() {
        // Statistics are persisted on every pause. The address bar listeners are removed so they
        // do not fire while paused.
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

    // upload file handler system
    private val uiClientBridge: UiClientListener = UiClientListener()
    var uploadFile: ValueCallback<Array<String>>? = null
    private var cameraImagePath: String? = null
    private var cameraVideoPath: String? = null
    var filesToUpload: MutableList<String>? = null

    // download handler system
    private val browserBridge = BrowserBridgeImpl()
    private var downloadTitle: String? = null
    private var downloadFilename: String? = null
    private var downloadUrl: String? = null
    private var downloadCookie: String? = null
    private var requestCodeDownloadPath: String? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // file upload chooser result
            requestCode == 753 -> {
                when {
                    resultCode == Activity.RESULT_OK -> {
                        if (uploadFile != null) {
                            filesToUpload = mutableListOf()
                            // Only one file is offered. A captured camera image wins over a
                            // captured video, which wins over the picker's URI.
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
                            // The upload runs only after a single value from shouldAskForPin is
                            // observed.
                            pinManager.shouldAskForPin.collectSingleLifecycleAware(viewLifecycleOwner) {
                                lifecycleScope.launch { uploadFile(requireContext()) }
                            }
                        } else {
                            // A null callback after RESULT_OK means it was lost. The snackbar
                            // explains why based on whether the system finishes activities.
                            val context = context
                            val snackParent = getSnackParent()
                            // When the fragment is detached, or there is no snack parent, nothing
                            // is shown.
                            if (context == null || snackParent == null) {
                                return
                            }
                            if (isFinishActivitiesOptionEnabled(context)) {
                                getBottomBar()?.let {
                                    Snackbar.make(it, getString(com.torbelix.android.ui.R.string.upload_dont_keep_activities), Snackbar.LENGTH_LONG)
                                        .show()
                                }
                            } else {
                                getBottomBar()?.let {
                                    Snackbar.make(it, getString(com.torbelix.android.ui.R.string.upload_out_of_memory), Snackbar.LENGTH_LONG)
                                        .show()
                                }
                            }
                        }
                    }
                    resultCode != Activity.RESULT_OK -> {
                        pinManager.shouldAskForPin.collectSingleLifecycleAware(viewLifecycleOwner) {
                            // The callback gets null on cancel, so the page's chooser still
                            // completes.
                            uploadFile?.onReceiveValue(null)
                        }
                    }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    lateinit var dismissPMSheet: () -> Unit
    var shouldReloadForSetupChange = false

    override fun onItemClicked(menuId: Int) {
        if (menuId == com.torbelix.android.core.R.id.menu_forward) {
            if (canGoForward()) {
                // Counters are cleared only when a forward step actually happens.
                clearCounters("history forward button")
                getAnalyticsManager().record(IT.BROWSER_FORWARD)
                web!!.navigationHistory.navigate(XWalkNavigationHistory.DirectionInternal.FORWARD, 1)
            }
        } else if (menuId == com.torbelix.android.core.R.id.menu_share) {
            getAnalyticsManager().recordInteraction(getScreen(), "share")
            shareLink(null, null)
        } else if (menuId == com.torbelix.android.core.R.id.menu_home) {
            getAnalyticsManager().record(IT.BROWSER_HOME)
            showHome()
        } else if (menuId == com.torbelix.android.core.R.id.menu_bookmark) {
            onAddToBookmark()
        } else {
            super.onItemClicked(menuId)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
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
        // Any editor action the superclass does not handle loads the typed text. The event is
        // always reported as handled.
        if (super.onEditorAction(v, actionId, event)) return true
        loadIfNeeded(v.text.toString(), "addressbar change")
        return true
    }

    override fun onFindInPageMenu() {
        getAnalyticsManager().recordInteraction(getScreen(), "find")
        findInPageHandler.showFindInPage()
    }

    override fun onNavigationResult(requestCode: String, resultCode: Int, result: Bundle?): Boolean {
        if (requestCode == requestCodeDownloadPath) {
            if (resultCode == 0 && result != null) {
                val downloadPath = result.getString("result")
                downloadFilename = result.getString("filename")
                // The title, URL and filename must be set before the path picker answers. Title
                // and URL survive recreation through the keys restored in init().
                downloadTo(downloadTitle!!, downloadUrl!!, downloadCookie, downloadFilename!!, downloadPath)
            }
            if (resultCode == 1 && result != null) {
                val filename = result.getString("filename")
                val downloadPath = result.getString("downloadPath")
                // The cookie the cookie manager holds for the URL is merged with the cookie
                // captured when the download started. The vault download then carries both.
                val addCookie = cookieManager.getCookie(downloadUrl)
                val mergedCookies = TentaUtils.mergeCookieStrings(addCookie, downloadCookie)
                mediaVaultManager.download(
                    requireActivity(),
                    downloadUrl!!, filename!!, downloadPath, zoneId, mergedCookies, tab!!.url
                )
            }
            // Any result for this request code is consumed, including result codes other than 0
            // and 1.
            return true
        }
        if ("rc.cm.perm.camera2.camera.permission" == requestCode) {
            uiClientBridge.onCameraPermissionResult()
            return true
        }
        if ("rc.browser.zone.dns" == requestCode) {
            // The flag is sticky: once set it stays true, and it is only raised when a web view
            // already exists. It is raised even when the DNS picker returns no result.
            shouldReloadForSetupChange = shouldReloadForSetupChange || web != null
            if (resultCode == 0 && result != null) {
                val dnsId = result.getLong("dnsId")
                val tls = result.getBoolean("dnsIsTls")
                // 6 is the DNS id assumed when none is stored. The preference is written only when
                // the picked id differs from it or nothing is stored.
                val savedDnsId = prefPropsViewModel.getInt(PrefLiterals.DNS_ID, 6)?.toLong()
                if (savedDnsId == null || savedDnsId != dnsId) {
                    prefPropsViewModel.set(PrefLiterals.DNS_ID, dnsId)
                }
            }
            return true
        }
        return super.onNavigationResult(requestCode, resultCode, result)
    }

    companion object {
        /**
         * One cookie manager is shared by every instance of this fragment.
         */
        private val cookieManager: XWalkCookieManager = XWalkCookieManager()

        /**
         * The zone id, tab id and progress are passed as arguments so they survive fragment
         * recreation.
         */
        fun createInstance(forZoneId: Long, forTabId: Long, progress: Float): BrowserFragment {
            val args = Bundle()
            args.putLong(MainContentFragment.KEY_ZONEID, forZoneId)
            args.putLong(MainContentFragment.KEY_TABID, forTabId)
            args.putFloat(MainContentFragment.KEY_PROGRESS, progress)
            val fragment = BrowserFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
