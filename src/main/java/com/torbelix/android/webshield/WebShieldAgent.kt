package com.torbelix.android.webshield

import com.torbelix.android.utils.Logger

/** Tells whether a URL is a known phishing site. */
interface WebShieldAgent {
    fun isPhishing(url: String?): Boolean
}

internal inline fun logd(crossinline message: () -> String) {
    Logger.BROWSER.d { message() }
}
