package com.torbelix.android.fragments.main

internal class BrowserFragmentUiClientBridgeOnPageUrlChanged4(private val fragment: BrowserFragment) : () -> String? {
    override
    /**
     * Pairs with the before-change message; the double space lines up both log lines.
     */
    fun invoke(): String? =
        "tab  after url change: ${fragment.tab}"
}
