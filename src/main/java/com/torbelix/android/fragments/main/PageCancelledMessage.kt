/*
 * Lazy log line for a cancelled page that pairs the view's current URL, read when invoked, with
 * the given URL.
 */
package com.torbelix.android.fragments.main

import com.torbelix.xwalk.refactor.XWalkView

internal class PageCancelledMessage(private val xWalkView: XWalkView, private val url: String) : () -> String {
    override fun invoke() = "${xWalkView.url}: $url"
}
