/*
 * Logs a page failure as the view's current URL, read at invocation time rather than construction,
 * followed by the failing URL.
 */
package com.torbelix.android.fragments.main

import com.torbelix.xwalk.refactor.XWalkView

internal class BrowserFragmentPageFailedLogMessage(
    private val xWalkView: XWalkView,
    private val url: String
) : () -> String? {
    override fun invoke(): String? =
        "${xWalkView.url}: $url"
}
