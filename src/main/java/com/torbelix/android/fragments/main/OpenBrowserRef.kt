package com.torbelix.android.fragments.main

/**
 * Forwards the string to openBrowser as is, including null.
 */
internal class OpenBrowserRef(arg: HomeFragment) : (String?) -> Unit {
    private val receiver: HomeFragment = arg
    override fun invoke(x: String?) {
        receiver.openBrowser(x)
    }
}
