package com.torbelix.android.logic.browser

import android.content.Intent

/**
 * Hands a navigation that leaves the browser (an intent URL or a redirect to an app) to whoever
 * can start it; TentaNavigationHandler asks it for each such redirect.
 */
fun interface RedirectIntentHandler {
    /**
     * Starts [intent], with [fallbackUrl] as the page to load when no app takes it.
     * @return `true` when the intent was handed on, so the browser does not load the URL.
     */
    fun handleRedirectIntent(intent: Intent, fallbackUrl: String?, disregardMarketFallback: Boolean): Boolean
}
