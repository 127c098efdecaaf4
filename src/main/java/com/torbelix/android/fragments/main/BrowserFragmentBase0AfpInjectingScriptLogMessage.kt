/*
 * Builds log text naming the web view and the script's length in characters, so the message shows
 * the length but not the script body.
 */
package com.torbelix.android.fragments.main

import com.torbelix.android.logic.browser.TentaWebView

internal class BrowserFragmentBase0AfpInjectingScriptLogMessage(
    private val web: TentaWebView,
    private val afpJS: String,
) : () -> String {
    override fun invoke(): String {
        return "AFP js getting injected on document start of: $web (${afpJS.length})"
    }
}
