/*
 * Bridge that page script calls for each blocked fingerprinting attempt: it logs the report and
 * passes the tracker domain to AntiFpManager.
 */
package com.torbelix.android.antitrack

import android.webkit.JavascriptInterface
import com.torbelix.android.utils.Logger

/** The page's anti-fingerprinting script reports each blocked attempt here. */
class AntiFpJSInterface(private val antiFpManager: AntiFpManager) {

    @JavascriptInterface
    fun sendMessage(id: String, trackerDomain: String, windowLocation: String) {
        Logger.AT.i(AfpMessageReceived(id, trackerDomain, windowLocation))
        antiFpManager.registerFpAttempt(trackerDomain)
    }
}
