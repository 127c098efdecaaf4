/*
 * Forwards page console messages to the default WebChromeClient handling only when loggingEnabled
 * is true, and otherwise drops them.
 */
package com.lanretro.nlt.internal.cloudconnect

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient

internal class ConsoleWebChromeClient(val loggingEnabled: Boolean) : WebChromeClient() {
    override fun onConsoleMessage(message: String?, lineNumber: Int, sourceID: String?) {
        if (loggingEnabled) {
            super.onConsoleMessage(message, lineNumber, sourceID)
        }
    }

    /**
     * Returning true reports the message as handled, so the WebView does not log it itself.
     */
    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean =
        if (loggingEnabled) super.onConsoleMessage(consoleMessage)
        else true
}
