/*
 * Turns the buttons pressed on the XWalk error pages into app actions. Anti-tracking choices go to
 * the repository for the app, keyed by the page host, except the once-only choice. Certificate
 * overrides reload the page. Web shield choices are passed to the malwareHandler callback as an
 * ErrorAction.
 */
package com.torbelix.android.logic.browser

import com.torbelix.android.antitrack.retrieveAntiTrackRepository
import com.torbelix.android.repo.AppVM
import com.torbelix.xwalk.refactor.XWalkErrorPageHandler
import com.torbelix.xwalk.refactor.XWalkView
import org.chromium.url.GURL

class TentaErrorPageHandler(
    xWalkView: XWalkView,
    private val malwareHandler: (ErrorAction, GURL) -> Unit,
) : XWalkErrorPageHandler(xWalkView) {

    /**
     * The cast throws ClassCastException if this handler is built with an XWalkView that is not a
     * TentaWebView.
     */
    private val webView: TentaWebView = xWalkView as TentaWebView

    enum class ErrorAction {
        PROCEED,
        LEAVE
    }

    override fun onATDisableAlways(url: GURL) {
        // Only the host is passed, so the exclusion covers every page on that host.
        retrieveAntiTrackRepository(AppVM.app).excludeUrl(url.host)
    }

    override fun onATDisableOnce(url: GURL) {
        // The url is not used: the one-time exclusion is tied to the current tab, not to a host.
        retrieveAntiTrackRepository(AppVM.app).excludeTabUrlOnce()
    }

    override fun onATFixit(url: GURL) {
        retrieveAntiTrackRepository(AppVM.app).fixUrl(url.host)
    }

    override fun onCertificateErrorProceedAtMyOwnRisk(url: GURL) {
        // This runs before loadUrl so the skip is already set when the reloaded page hits the same
        // certificate error.
        doNotBlockNextCertificateError()
        webView.loadUrl(url.spec)
    }

    override fun onWebShieldErrorLeavePage(url: GURL) {
        malwareHandler.invoke(ErrorAction.LEAVE, url)
    }

    override fun onWebShieldErrorProceedAtMyOwnRisk(url: GURL) {
        malwareHandler.invoke(ErrorAction.PROCEED, url)
    }

}
