/*
 * Builds the reload text lazily, and reads the view's URL at invocation time rather than at
 * construction.
 */
package com.torbelix.android.fragments.main

import com.torbelix.android.logic.browser.TentaWebView

private class ReloadForSetupChangeMessage(private val view: TentaWebView) : () -> String {

    override fun invoke(): String = "reloading current url for setup (adblock/dms) change: ${view.url}"
}
