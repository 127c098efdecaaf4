package com.torbelix.android.fragments.main

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.annotation.ColorInt
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.lifecycle.lifecycleScope

import com.google.accompanist.pager.ExperimentalPagerApi
import com.torbelix.android.core.R
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.logic.TentaAttendant
import com.torbelix.android.logic.browser.BrowserDownloadListener
import com.torbelix.android.logic.browser.TentaWebView
import com.torbelix.android.logic.system.ShortcutUtils
import com.torbelix.android.repo.main.models.TabModel
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.utils.ActivityUtils
import com.torbelix.android.utils.TentaUtils
import com.torbelix.android.utils.UrlCombo.UrlComboType
import com.torbelix.android.vpn.Location

import dagger.hilt.android.AndroidEntryPoint
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import org.apache.commons.lang3.StringUtils
import org.chromium.base.Callback
import org.chromium.base.ThreadUtils

@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@AndroidEntryPoint
@ExperimentalPagerApi
class BrowserFragment : Hilt_BrowserFragment() {
    private var finishPausingBrowser: ((t: TentaWebView) -> Unit)? = null
    internal var isLoading = false
    internal var shouldReloadForSetupChange = false
    private var location: Location? = null
    private var stopJavaScriptOnPause = true

    inner class BrowserBridgeImpl : BrowserDialogSupplierImpl(), BrowserDownloadListener.BrowserBridge {
        override val tab: TabModel get() = this@BrowserFragment.tab!!
    }

    @Synchronized
    private fun load(t: String?, source: String?) {
        if (t == null || tab == null || browserContent == null) {
            return
        }
        // Trim both ends of every char with code 0x20 or below (space and control chars), e.g. "
        // a.com\n" gives "a.com". An all-blank input ends with start past end and yields "".
        var start = 0
        var end = t.length - 1
        var foundNonWhite = false
        while (start <= end) {
            val current = if (foundNonWhite) t[end] else t[start]
            val isBlank: Boolean = current.code <= 0x20
            if (!foundNonWhite) {
                if (isBlank) start++ else foundNonWhite = true
            } else {
                if (isBlank) end-- else break
            }
        }
        val cleanedAddress = t.subSequence(start, end + 1).toString()
        addressBar?.editor?.setAddress(cleanedAddress)
        val urlCombo = TentaUtils.parseUrlCombo(cleanedAddress)
        var altAddress = ""
        val seId = prefPropsViewModel.getLong(PrefLiterals.SE_ID, 1L)!!
        val se = vpnCenterViewModel.getSearchEngine(seId)!!

        when (urlCombo.type!!) {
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
                    // Spaces become "+" and reserved chars are escaped, e.g. "cats & dogs" becomes
                    // "cats+%26+dogs", before the search engine builds its URL.
                    altAddress = URLEncoder.encode(cleanedAddress, "utf-8")
                } catch (e: UnsupportedEncodingException) {
                    altAddress = cleanedAddress
                }
                altAddress = se.getUrl(altAddress)
                analyticsManager.recordInteraction(
                    screen, "browser_search", "browser_searchbar",
                    mapOf("provider" to se.name))
            }
            // Empty input becomes a bare scheme rather than a search.
            UrlComboType.EMPTY -> altAddress = "https://"
            UrlComboType.URL -> altAddress = urlCombo.url.toString()
            UrlComboType.OTHER, UrlComboType.SEARCH_TERM -> {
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
        // The address bar is already updated above, so the typed text shows even when loading is
        // not allowed yet.
        if (!mayLoad()) {
            return
        }

        // Only the first load after setup tries a history restore. Later loads go straight through
        // unless a native restore is still running; then the callback uses its own address and
        // this call's address is dropped.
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
            if (!nativeRestoreRunning) {
                onRestoreReturned(0, altAddress, false)
            }
        }
    }

    inner class RestoreCallback(val address: String) : Callback<Int?> {
        override fun onResult(result: Int?) {
            // A null result from the native side would throw here.
            onRestoreReturned(result!!, address, true)
        }
    }

    /**
     * restoreCalled with result 0 means history came back, so only the buttons are refreshed. Any
     * other case loads the address, or reloads if shouldReload says so.
     */
    private fun onRestoreReturned(restoreResult: Int, address: String, restoreCalled: Boolean) {
        // Also reached from RestoreCallback, so this guards that the native result is delivered on
        // the UI thread.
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
        // Skips reloading the page that is already shown, unless a load is in progress. True only
        // means load was called; load may still return without loading.
        if (alreadyLoadedAddress != null && alreadyLoadedAddress == address && !isLoading) {
            return false
        }
        load(address, "[passed ifNeeded] $source")
        return true
    }

    private fun mayLoad(): Boolean {
        // All three must hold: a host resolver, a resumed view and a live connection.
        val mayLoad = browserConnection.hasHostResolver() && isXWalkResumed && browserConnection.isConnected
        return mayLoad
    }

    private fun nukeCurrentDomain() {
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
        if (networkStatusbar != null) helper.showStatus(networkStatusbar!!, zone)
        updateBrowsingPermitted()
        val connected = browserConnection.isConnected
        if (tab == null || tab!!.isBlank() || !connected) {
            return
        }
        loadIfNeeded(tab!!.url, "onBrowserConnectionChanged")
    }

    internal fun onLocationChanged(location: Location?) {
        // A null update is ignored, keeping the last known location.
        if (location == null) return
        this.location = location
    }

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
        // Read before tab is assigned: a fragment with no previous tab always resumes.
        val clean = tab == null
        setupForTab(newTab, clean)
        tab = newTab
        if (clean || (web != null && !isXWalkResumed)) {
            doResume()
            ShortcutUtils.reportShortcutUsed(context, zoneId, newTab.url)
        }
    }

    private fun refreshWebView() {
        if (web == null) {
            return
        }
        if (mayLoad()) {
            web!!.reload(1)
        }
    }

    private fun setColorFilter(drawable: Drawable, @ColorInt color: Int) {
        // BlendModeColorFilter exists only from API 29 (Q). Older devices use the PorterDuff call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            drawable.colorFilter = BlendModeColorFilter(color, BlendMode.SRC_IN)
        } else {
            @Suppress("DEPRECATION")
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }

    private fun openInNewTab(url: String) {
        val newTabFlow = zoneViewModel.createTab(zoneId, url)
        with(viewLifecycleOwner) {
            // Tied to the view lifecycle, so the wait for the new tab is cancelled if the view is
            // destroyed first.
            lifecycleScope.launch {
                onTabChanged(newTabFlow.first())
            }
        }
    }

    internal fun onZoneChangedCallback(zone: ZoneModel?) {
        if (zone == null) {
            // A null zone is still passed on so the change is handled, but the address bar and tab
            // badge are left as they are.
            onZoneChanged(zone); return
        }
        addressBar?.editor?.setZoneId(zone.id)
        bottomBar?.findViewByMenuId(R.id.nav_tabs)?.setBadgeText(zone.tabCount.toString())
        onZoneChanged(zone)
    }

    internal fun reloadForSetupChange() {
        // Cleared first, so the pending flag is dropped even when there is no view.
        shouldReloadForSetupChange = false
        if (web == null) return
        browserTabViewModel!!.clearWhitelistCache(tabId)
        val address = web!!.url
        if (address == null || address.isBlank()) return
        web!!.reload(1)
    }

    private fun restoreWebViewState() {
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

    private fun setFinishPausingBrowser() {
        // Network, DOM storage, universal file access and automatic window opening are always
        // turned off. Loading is stopped and JavaScript is disabled only while
        // stopJavaScriptOnPause is set.
        finishPausingBrowser = { t ->
            t.setNetworkAvailable(false)
            if (stopJavaScriptOnPause) {
                t.stopLoading()
            }
            t.settings.domStorageEnabled = false
            t.settings.allowUniversalAccessFromFileURLs = false
            t.settings.javaScriptCanOpenWindowsAutomatically = false
            t.toggle(false)
            if (stopJavaScriptOnPause) {
                t.settings.javaScriptEnabled = false
            }
        }
    }

    private var bookmarkId: Long = 0

    private var statesRestored = false
    private var nativeRestoreRunning = false
}
