package com.torbelix.android.fragments.main

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.fragment.app.DialogFragment
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.torbelix.android.adblock.AdBlockAgent
import com.torbelix.android.antitrack.AntiTrackManager
import com.torbelix.android.components.cm.CM
import com.torbelix.android.components.overlays.FindInPageBar
import com.torbelix.android.core.R
import com.torbelix.android.logic.CommonDialogListener
import com.torbelix.android.logic.browser.BrowserPluginListener
import com.torbelix.android.logic.browser.TentaResourceClient
import com.torbelix.android.logic.browser.TentaWebView
import com.torbelix.android.metafs.util.SaveBitmapTask
import com.torbelix.android.repo.main.models.TabModel
import com.torbelix.android.utils.ActivityUtils
import com.torbelix.android.utils.TentaUtils
import com.torbelix.android.utils.UrlCombo
import com.torbelix.xwalk.refactor.XWalkGetBitmapCallback
import com.torbelix.xwalk.refactor.XWalkHitTestResult
import com.torbelix.xwalk.refactor.XWalkView
import dagger.hilt.android.AndroidEntryPoint
import java.net.URISyntaxException
import org.chromium.base.Callback

@AndroidEntryPoint
@ExperimentalPagerApi
@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
class BrowserFragment : Hilt_BrowserFragment() {
    // /////////////////////////////////////////////////////////////////////////
    // region Utility inner classes and interfaces
    // /////////////////////////////////////////////////////////////////////////
    inner class SystemUiListener : View.OnSystemUiVisibilityChangeListener {
        override fun onSystemUiVisibilityChange(visibility: Int) {
            // fullscreen or hidden navigation was lost: post the decor toggle after a delay
            if (visibility and (View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != (View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)) {
                // Each visibility change that misses either flag posts its own runnable on a new
                // main-thread Handler. Several changes within 2000 ms therefore queue several
                // toggles.
                Handler(Looper.getMainLooper()).postDelayed(DecorToggleRunnable(this@BrowserFragment, 0), 2000)
            }
        }
    }

    // /////////////////////////////////////////////////////////////////////////
    // region Plugin Handler implementation
    // /////////////////////////////////////////////////////////////////////////
    inner class BrowserPluginHandler : BrowserPluginListener {
        override fun getAdBlockAgent(): AdBlockAgent? = adBlockAgent
        override fun getAdBlockAvailable(): Boolean = adBlockManager.available
        override fun getAntiTrackAvailable(): Boolean = antiTrackManager.available
        override fun getAntiTrackManager(): AntiTrackManager = this@BrowserFragment.antiTrackManager
        override fun getWebShieldAvailable(): Boolean = webShieldManager.available
        /**
         * Null or blank URLs, and a missing agent, are never reported as phishing.
         */
        override fun isPhishing(url: String?): Boolean = if (url == null || url.isBlank()) false else webShieldManager.agent?.isPhishing(url) ?: false
        /**
         * A null URL counts as unshielded, unlike isPhishing, which treats null as safe.
         */
        override fun isUnshielded(url: String?): Boolean = if(url != null) browserTabViewModel!!.isUnshieldedSite(tabId, url) else true

        /**
         * Callers must pass a non-null URL; null throws here and in isWhitelistedInCache.
         */
        override fun isWhitelisted(url: String?): Boolean = whitelistVM.isWhitelisted(url!!)
        override fun isWhitelistedInCache(url: String?): Boolean = browserTabViewModel!!.isWhitelistedSite(tabId, url!!)
        override fun onAdCountIncreased() {
            privacyStatisticsViewModel.registerAdBlockStatistic()
            browserTabViewModel!!.increaseBlockedAdCount(tabId)
            // The count is increased before the check, so the 50th blocked ad is the first to try
            // the intercept. Every later ad tries again while not in full screen.
            if(browserTabViewModel!!.getBlockedAdCount(tabId) >= 50 && !fullScreenMode)
                CM.WEB_SHIELD_3.tryIntercept(this@BrowserFragment).onFirst { }
        }

        override fun onFilteredPhishingCountIncreased() {
            privacyStatisticsViewModel.registerMalwareBlockedStatistic()
            browserTabViewModel!!.increaseFilteredPhishingCount(tabId)
        }

        override fun onIntentUrl(intentUrl: String) {
            val uri = Uri.parse(intentUrl)
            val sendIntent = Intent(Intent.ACTION_VIEW)
            sendIntent.data = uri
            // Any failure, including no matching activity, is swallowed and the URL is simply not
            // opened.
            try {
                startActivity(sendIntent)
            } catch (ex: Exception) {
                // no activity can open the URL
            }
        }

        override fun onRealIpHidden(domain: String) {
            if (vpnFeatureManager.browserVpnManager.state.isOn()) {
                privacyStatisticsViewModel.addDomainVisitedWithVPN(domain)
            }
        }

        override fun onRedirectToDeepLink(deeplinkUrl: String) {
            val uri = Uri.parse(deeplinkUrl)
            // The zone is switched to tab id 0 and the tab is marked before closeTab. The deep
            // link then goes to the navigation controller, not the web view.
            contentSwitcher!!.switchTo(zoneId, 0L)
            zoneViewModel.markTabForClose(tab!!.id, true)
            zoneViewModel.closeTab(tab)
            val i = Intent(Intent.ACTION_VIEW)
            i.data = uri
            navController!!.handleDeepLink(i)
        }

        override fun onRedirectedToIntent(intentUrl: String) {
        }

        override fun onRewriteCountIncreased() {
            browserTabViewModel!!.increaseHttpsRewriteCount(tabId)
        }

        override fun onWebShieldBlockedSite(url: String) {
            try {
                // An already shielded site is not marked pending again. Any failure leaves the
                // pending state unchanged.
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
        override fun onFinishGetBitmap(bitmap: Bitmap?, status: Int) {
            // Cleared on every result, including failures and empty bitmaps, so the flag never
            // stays set after a callback.
            capturing = false
            // Only status 0 with a bitmap of positive width and height is saved. On any other
            // result finishPausingBrowser is not invoked either.
            if (status == 0 && bitmap != null && bitmap.width > 0 && bitmap.height > 0) {
                try {
                    // run() is called directly on the callback's thread rather than posted.
                    SaveBitmapTask.forTabshot(requireContext(), tab, BitmapSaverCallback(bitmap, this, this@BrowserFragment), bitmap).run()
                } catch (ex: Exception) {
                    // saving the tabshot failed
                }
                // Runs even when saving threw, because the exception is caught above.
                web?.let {
                    if(finishPausingBrowser != null) {
                        finishPausingBrowser?.invoke(it)
                    }
                }
            }
        }
    }

    // /////////////////////////////////////////////////////////////////////////
    // region Utility properties and methods
    // /////////////////////////////////////////////////////////////////////////
    internal var fullScreenMode = false

    // endregion
    // /////////////////////////////////////////////////////////////////////////

    private var finishPausingBrowser: ((TentaWebView) -> Unit)? = null

    inner class FindInPageHandler : FindInPageBar.FindInPageBarListener {
        override fun onFindInPageCloseClicked() {
            hideFindInPage()
        }

        override fun onFindInPageQueryChanged(query: String?) {
            // Queries are dropped while the web view is missing or XWalk is not ready; the bar
            // keeps its text.
            if (web != null && isXWalkReady) web!!.findAllAsync(query)
        }

        override fun onFindInPageNextMatchClicked(forward: Boolean) {
            if (web != null && isXWalkReady) web!!.findNext(forward)
        }

        fun hideFindInPage() {
            findInPageBarContainer!!.visibility = View.INVISIBLE
            if (web != null && isXWalkReady) web!!.clearMatches()
            browserContent!!.setTransition(R.id.appbar_expanded, R.id.appbar_collapsed)
        }

        fun showFindInPage() {
            // Calling this while the bar is already visible does not reset the current search.
            if (findInPageBarContainer!!.visibility != View.VISIBLE) {
                // Same start and end state keeps the app bar expanded while the bar is shown.
                // hideFindInPage restores the collapsing transition.
                browserContent!!.setTransition(R.id.appbar_expanded, R.id.appbar_expanded)
                findInPageBarContainer!!.visibility = View.VISIBLE
                findInPageBar!!.initFind()
            }
        }
    }

    inner class RestoreCallback(val address: String) : Callback<Any?> {
        override fun onResult(o: Any?) {
            // The result must be a non-null Number. Any Number subtype is accepted and truncated
            // by toInt(), and null or another type throws here.
            onRestoreReturned((o as Number).toInt(), address, true)
        }
    }

    inner class ResourceClientBridge : TentaResourceClient.ResourceClientListener {

        override fun shouldOverrideUrlLoading(view: XWalkView, url: String?): Boolean {
            // A null URL is not overridden.
            if (url == null) return false
            val urlCombo = TentaUtils.parseUrlCombo(url)
            var status = false
            when (urlCombo.type) {
                // URL and EMPTY return false, leaving the load to the web view.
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
                // Returns true even when no chooser exists or starting it fails, so the web view
                // never loads these URLs itself.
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
        /**
         * Read once when the listener is built. A pending site set after that is not seen by the
         * dialog actions.
         */
        private val pendingUrl: String? = browserTabViewModel!!.getShieldPendingSite(tabId)
        override fun onAny(dialog: DialogFragment?, action: DialogAction) {
            when(action) {
                DialogAction.POSITIVE -> { // drop the pending site and close the tab
                    browserTabViewModel!!.processPendingSite(tabId, true)
                    closeCurrentTab()
                }
                DialogAction.NEGATIVE -> { // accept the pending site and load it
                    // With no web view the choice is ignored, and processPendingSite is not called
                    // for either the site or the tab.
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
    // /////////////////////////////////////////////////////////////////////////
    // endregion
    // /////////////////////////////////////////////////////////////////////////

    inner class ContextMenuBridge : TentaWebView.TentaContextMenuListener {
        override fun onContextItemClicked(item: MenuItem?, result: XWalkHitTestResult?) {
            if(item != null && result != null) {
                // The menu action runs 100 ms later on the main thread; null items or results are
                // dropped.
                Handler(Looper.getMainLooper()).postDelayed(ContextMenuRunnable(this@BrowserFragment, item, result), 100)
            }
        }
    }

    private var capturing = false
    internal var adBlockAgent: AdBlockAgent? = null

    companion object {
        /**
         * Zone id, tab id and progress go into the arguments under MainContentFragment keys.
         */
        fun createInstance(forZoneId: Long, forTabId: Long, progress:Float): BrowserFragment {
            val fragment = BrowserFragment()
            val args = Bundle()
            args.putLong(MainContentFragment.KEY_ZONEID, forZoneId)
            args.putLong(MainContentFragment.KEY_TABID, forTabId)
            args.putFloat(MainContentFragment.KEY_PROGRESS, progress)
            fragment.arguments = args
            return fragment
        }
    }
}
