package com.torbelix.android.logic.browser

import com.torbelix.android.adblock.AdBlockAgent
import com.torbelix.android.antitrack.AntiTrackManager

/**
 * Contract for ensuring communication between the browser and different plugin services its
 * components need.
 */
interface BrowserPluginListener {
    /**
     * Retrieves the current [AdBlockAgent] instance or null.
     */
    fun getAdBlockAgent(): AdBlockAgent?

    /**
     * References a global [AntiTrackManager] instance that we communicate with.
     */
    fun getAntiTrackManager(): AntiTrackManager

    /**
     * Whether the Anti Tracking service is available.
     */
    val antiTrackAvailable: Boolean

    /**
     * Whether the Ad Block service is available.
     */
    val adBlockAvailable: Boolean

    /**
     * Whether the Web Shield service is available.
     */
    val webShieldAvailable: Boolean

    /**
     * Informs us whether [url] is whitelisted.
     */
    fun isWhitelisted(url: String?): Boolean

    /**
     * @return `true` if `url` should NOT be shielded, `false` otherwise.
     * @param url a full string url (example: `http://www.example.com/index.html`).
     */
    fun isUnshielded(url: String?): Boolean

    /**
     * @return `true` if `url` is already identified as phishing attempt.
     * Otherwise return `false`.
     */
    fun isPhishing(url: String?): Boolean

    /**
     * Retrieves whether site `shieldUrl` has immunity from the WebShield filter system.
     */
    fun isWhitelistedInCache(shieldUrl: String?): Boolean

    /**
     * None of these callbacks returns a value, so implementations are notified but cannot change
     * how the page is handled.
     */
    fun onWebShieldBlockedSite(blockedUrl: String)

    fun onWhitelistedSite(whitelistedUrl: String)
    /**
     * The count callbacks carry no amount, so each call reports a single increase.
     */
    fun onFilteredPhishingCountIncreased()
    fun onAdCountIncreased()
    fun onRewriteCountIncreased()
    fun onRedirectToDeepLink(deeplinkUrl: String)

    /**
     * This one receives a domain, not a full url like the other callbacks.
     */
    fun onRealIpHidden(domain: String)

    /**
     * @deprecated decommission soon in favor of {@link TentaNavigationHandler} and
     * {@link RedirectIntentHandler}. */
    @Deprecated("decommission soon in favor of {@link TentaNavigationHandler} and {@link RedirectIntentHandler}.")
    fun onRedirectedToIntent(intentUrl: String)

    fun onIntentUrl(intentUrl: String)
}
