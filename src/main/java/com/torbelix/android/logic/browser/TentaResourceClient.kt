/*
 * Supplies the browser engine's resource callbacks and builds the user agent string and client
 * hints it advertises. Each outgoing request runs through willStartRequest in a fixed order:
 * main-frame requests with schemes other than http and https are sent to the plugin listener and
 * stopped, then the URL may be upgraded and stripped of user info, and then it faces ad blocking,
 * the phishing shield and anti-tracking. Each stage reads the URL as left by the stage before it.
 * A block sets an error code on the request, and the request's URL is replaced only when some
 * stage changed or blocked it. Load errors are passed to the resource client listener so it can
 * retry.
 */
package com.torbelix.android.logic.browser

import android.net.Uri
import android.os.Build
import com.torbelix.android.logic.XWalkWarmup
import com.torbelix.android.utils.DomainUtils
import com.torbelix.android.utils.LinkManager
import com.torbelix.android.utils.Logger
import com.torbelix.xwalk.refactor.XWalkClientHints
import com.torbelix.xwalk.refactor.XWalkHttpAuthHandler
import com.torbelix.xwalk.refactor.XWalkResourceClient
import com.torbelix.xwalk.refactor.XWalkResourceRequest
import com.torbelix.xwalk.refactor.XWalkView
import com.torbelix.xwalk.refactor.XWalkWebResourceRequest
import java.net.URI
import java.util.Locale
import org.apache.commons.lang3.RandomStringUtils
import org.apache.commons.lang3.StringUtils
import org.chromium.components.embedder_support.util.WebResourceResponseInfo
import org.chromium.url.GURL

/**
 * Takes both listeners at construction: resourceClientListener only receives load errors, while
 * pluginListener answers every filtering question and receives every counter and notification.
 */
class TentaResourceClient(
    private val resourceClientListener: ResourceClientListener,
    private val pluginListener: BrowserPluginListener
) : XWalkResourceClient() {
    companion object {
        /**
         * Builds the string anew on each call. The mobile platform part holds a random
         * 10-character alphanumeric token, so two calls rarely return the same string.
         */
        @JvmStatic fun getUserAgent(mobile: Boolean): String {
            val langNow = Locale.getDefault().language
            val platform = if (mobile) {
                "Linux; Android ${Build.VERSION.RELEASE}; ${RandomStringUtils.randomAlphanumeric(10)}; U; $langNow"
            } else {
                "X11; Linux; U; $langNow"
            }
            // The Chrome token is added only once XWalkWarmup reports it is warmed up; before that
            // it is an empty string.
            val chromeVersionInMobileUA = if (XWalkWarmup.isWarmedUp()) " Chrome/117.0.5938.153" else ""
            val deviceLabelInMobileUA = if (mobile) " Mobile" else ""
            // Keeps only the brand's first word, or the whole brand if it has no space.
            val siteCompatBrand = LinkManager.current().USER_AGENT_BRAND.substringBefore(" ")
            // %2$s appears twice, so the WebKit and Safari versions always match. For example,
            // mobile=false, not warmed up and language "en" give "Mozilla/5.0 (X11; Linux; U; en)
            // AppleWebKit/537.36 (KHTML, like Gecko) <brand word>/1.0.2 Safari/537.36".
            return "Mozilla/5.0 (%1\$s) AppleWebKit/%2\$s (KHTML, like Gecko)%3\$s%4\$s %5\$s/%6\$s Safari/%2\$s".format(platform, "537.36", chromeVersionInMobileUA, deviceLabelInMobileUA, siteCompatBrand, "1.0.2")
        }

        fun setClientHints(mobile: Boolean) {
            val majorVersion = StringUtils.substringBefore("1.0.2", "-")
            XWalkClientHints.setMobile(mobile)
            XWalkClientHints.setFullVersion("1.0.2")
            XWalkClientHints.setPlatform("Android")
            XWalkClientHints.setPlatformVersion(Build.VERSION.RELEASE)
            // contentToString gives the bracketed, comma-separated form of the ABI list, for
            // example "[arm64-v8a, armeabi-v7a]".
            XWalkClientHints.setArchitecture(Build.SUPPORTED_ABIS.contentToString())
            val uaBrands = ArrayList<XWalkClientHints.UserAgentBrand>()
            uaBrands.add(XWalkClientHints().UserAgentBrand(LinkManager.current().USER_AGENT_BRAND, majorVersion.split(".")[0], majorVersion))
            // The brand list holds exactly one entry, built from the full USER_AGENT_BRAND rather
            // than the first word used in the user agent string.
            XWalkClientHints.setUserAgentBrandList(uaBrands.toTypedArray())
        }
    }

    /**
     * forValue maps an integer by declaration order, so reordering or inserting constants changes
     * how incoming numbers are read.
     */
    enum class UrlNavType {
        LinkClicked,
        FormSubmitted,
        BackForward,
        Reload,
        FormResubmitted,
        Other;
        companion object {
            fun forValue(value: Int): UrlNavType {
                // An index outside 0..5, negative ones included, throws and falls back to Other.
                // For example, 2 gives BackForward and 7 gives Other.
                return try { values()[value] } catch (ex: Exception) { Other }
            }
        }
    }

    override fun onLoadFinished(view: XWalkView, url: String) { super.onLoadFinished(view, url) }
    override fun onLoadStarted(view: XWalkView, url: String) { super.onLoadStarted(view, url) }
    override fun doUpdateVisitedHistory(view: XWalkView, url: String, isReload: Boolean) {
        Logger.BROWSER.i { "url: $url --- isReload: $isReload" }
        super.doUpdateVisitedHistory(view, url, isReload)
    }

    override fun onReceivedHttpAuthRequest(view: XWalkView, handler: XWalkHttpAuthHandler, host: String, realm: String) {
        Logger.BROWSER.i { "HTTP AUTH for $host: $realm" }
        // Only this exact host and realm pair gets fixed credentials. Every other challenge goes
        // to the superclass handling.
        if (host == "site.example" && realm == "example-realm") {
            handler.proceed("USERNAME_PLACEHOLDER", "PASSWORD_PLACEHOLDER")
        } else {
            super.onReceivedHttpAuthRequest(view, handler, host, realm)
        }
    }

    override fun onDocumentLoadedInFrame(view: XWalkView, frameId: Long) {
        super.onDocumentLoadedInFrame(view, frameId)
        Logger.BROWSER.i { "frameId: $frameId" }
    }

    override fun onReceivedLoadError(view: XWalkView, errorCode: Int, description: String, failingUrl: String) {
        Logger.BROWSER.e { "$errorCode: $description; url: $failingUrl" }
        // Errors are logged and forwarded without the superclass being called.
        resourceClientListener.retryLoadingAfterError(errorCode, description, failingUrl)
    }

    override fun shouldInterceptLoadRequest(view: XWalkView, request: XWalkWebResourceRequest): WebResourceResponseInfo? {
        Logger.BROWSER.v { "[thread id: ${Thread.currentThread().id}], main frame: ${request.isForMainFrame} request url: ${request.url}, request headers: ${request.requestHeaders}" }
        return null // null means don't intercept the request
    }

    override fun willStartRequest(request: XWalkResourceRequest) {
        Logger.BROWSER.i { "request url before rewrite: ${request.currentUrl.spec}" }
        val actualUrl = request.currentUrl.spec
        val siteForCookies = request.siteForCookies.spec
        val requestInitiator = request.requestInitiator.spec
        // if main frame, then mainPageUrl = actualUrl; else mainPageUrl = request.siteForCookies.spec
        val mainPageUrl = if (request.isMainPage) actualUrl else siteForCookies
        Logger.BROWSER.i { "rewriteurl from ${if (request.isMainPage) "main-" else "sub-"}frame :: \n$actualUrl \n$mainPageUrl \n$siteForCookies \n$requestInitiator" }

        val uri = Uri.parse(actualUrl)
        var request_url_possibly_rewritten: String = actualUrl

        // Only main-frame requests are stopped here. Subframe requests with other schemes continue
        // through the filters below.
        val shouldWholeBlock = uri.scheme != "http" && uri.scheme != "https" && request.isMainPage // filter non-http(s) main-frame requests
        if (shouldWholeBlock) {
            pluginListener.onIntentUrl(actualUrl)
            // Returning right after this means none of the later filters or notifications run for
            // this request.
            request.errorCode = -3
            Logger.BROWSER.d { "non-http request detected, haltin: $uri" }
            Logger.BROWSER.i { "request url after  rewrite: ${request.currentUrl.spec}" }
            return
        }

        // set when the url was rewritten or the request got blocked
        var requestChanged = false
        // Only plain http URLs are offered for upgrade. A missing agent or a null result leaves
        // the URL as it was.
        if (uri.scheme == "http") {
            request_url_possibly_rewritten = EFFAgent.get()?.upgrade(actualUrl) ?: actualUrl
            // The rewrite counter goes up only for a non-blank result that differs from the
            // original.
            if (StringUtils.isNotBlank(request_url_possibly_rewritten) && !StringUtils.equals(actualUrl, request_url_possibly_rewritten)) {
                Logger.ASSET.d { "EFF rewrite in resource client [$actualUrl] vs [$request_url_possibly_rewritten]" }
                pluginListener.onRewriteCountIncreased()
                requestChanged = true
            }
        }

        try {
            val sane = URI(request_url_possibly_rewritten)
            val strip = if (sane.userInfo != null)
                URI(sane.scheme, null, sane.host, sane.port, sane.path, sane.query, sane.fragment)
            else null
            if (strip != null) {
                request_url_possibly_rewritten = strip.toString()
                requestChanged = true
            }
        } catch (ex: Exception) {
            /* request stands unchanged if there is deadly parse issue */
        }

        if (pluginListener.adBlockAvailable) {
            // Main-frame requests always count as whitelisted, so ad blocking applies only to
            // subresources. The cache is checked before the full lookup.
            var whitelisted = request.isMainPage || pluginListener.isWhitelistedInCache(mainPageUrl)
            if (!whitelisted) {
                try {
                    // Only a positive full lookup fires onWhitelistedSite. An exception in the
                    // lookup leaves the request not whitelisted.
                    if (pluginListener.isWhitelisted(mainPageUrl)) {
                        pluginListener.onWhitelistedSite(mainPageUrl)
                        whitelisted = true
                    }
                } catch (ex: Exception) {
                }
            }
            if (whitelisted) {
                Logger.ASSET.v { "AB ALLOWING (WL) ${pluginListener.getAdBlockAgent()} -- $request_url_possibly_rewritten" }
            } else {
                val adblock = pluginListener.getAdBlockAgent()
                // A test score of 1 or less allows the request. A higher score blocks it, and the
                // else branch is also taken when getAdBlockAgent returns null.
                if (adblock != null && adblock.test(request_url_possibly_rewritten, "", requestInitiator) <= 1) {
                    Logger.ASSET.v { "AB ALLOWING ${pluginListener.getAdBlockAgent()} -- $request_url_possibly_rewritten" }
                } else {
                    Logger.ASSET.d { "AB BLOCKING $adblock -- $request_url_possibly_rewritten" }
                    pluginListener.onAdCountIncreased()
                    request.errorCode = -22
                    requestChanged = true
                }
            }
        }

        if (pluginListener.webShieldAvailable) {
            val excludingCondition = !StringUtils.equals(request_url_possibly_rewritten, "https://") && !StringUtils.startsWith(request_url_possibly_rewritten, "data:") && pluginListener.isUnshielded(request_url_possibly_rewritten) != true
            if (excludingCondition) {
                val shield_phish = pluginListener.isPhishing(request_url_possibly_rewritten) == true
                if (shield_phish) {
                    Logger.ASSET.d { "WS BLOCKING phishFilter -- $request_url_possibly_rewritten" }
                    pluginListener.onFilteredPhishingCountIncreased()
                    request.errorCode = -22
                    // Only main-frame blocks are reported as a blocked site, and exceptions from
                    // that report are ignored.
                    if (request.isMainPage) {
                        try {
                            pluginListener.onWebShieldBlockedSite(request_url_possibly_rewritten)
                        } catch (ex: Exception) {
                        }
                    }
                    requestChanged = true
                }
            }
        }

        if (pluginListener.antiTrackAvailable) {
            val antiTrack = pluginListener.getAntiTrackManager()
            // The two callbacks set different error codes and do not set requestChanged, so
            // anti-tracking never triggers the URL reassignment.
            antiTrack.onBeforeRequestTriggered(request_url_possibly_rewritten, request.tabId, request.isMainPage, { request.errorCode = -21 }, { request.errorCode = -23 })
        }

        if (requestChanged)
            // A block also sets requestChanged, so the URL may be reassigned even when its text
            // did not change.
            request.currentUrl = GURL(request_url_possibly_rewritten)

        val host = DomainUtils.getMainDomain(request_url_possibly_rewritten)
        // Called for every request that passes the scheme check, blocked or not. An empty string
        // is used when no main domain is found.
        pluginListener.onRealIpHidden(host ?: "")

        Logger.BROWSER.i { "request url after  rewrite: ${request.currentUrl.spec}" }
    }

    override fun willRedirectRequest(request: XWalkResourceRequest) {
        Logger.BROWSER.i { "request url before rewrite: ${request.currentUrl.spec}" }
        // Nothing is rewritten on redirect, so both log lines show the same URL.
        Logger.BROWSER.i { "request url after  rewrite: ${request.currentUrl.scheme} -- ${request.currentUrl.spec}" }
        // A redirect whose scheme equals LinkManager's deeplink scheme is reported to the plugin
        // listener. The request itself is left untouched.
        if (StringUtils.equals(request.currentUrl.scheme, LinkManager.current().deeplinkScheme)) {
            pluginListener.onRedirectToDeepLink(request.currentUrl.spec)
        }
    }

    interface ResourceClientListener {
        @Deprecated(message = "")
        fun shouldOverrideUrlLoading(xWalkView: XWalkView, url: String?): Boolean
        /**
         * Called from onReceivedLoadError with the engine's error code, description and failing
         * URL.
         */
        fun retryLoadingAfterError(errorCode: Int, description: String?, failingUrl: String?)
    }
}
