package com.torbelix.android.fragments.main

/**
 * Forwards to onBrowserTipsMenu, holding the fragment strongly while this object lives.
 */
internal class OnBrowserTipsMenuRef(arg: HomeFragment) : () -> Unit {
    private val receiver: HomeFragment = arg
    override fun invoke() {
        receiver.onBrowserTipsMenu()
    }
}
