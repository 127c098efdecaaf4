package com.torbelix.android.fragments.main

/**
 * Forwards to onDownloadsMenu, holding the fragment strongly while this object lives.
 */
internal class OnDownloadsMenuRef(arg: HomeFragment) : () -> Unit {
    private val receiver: HomeFragment = arg
    override fun invoke() {
        receiver.onDownloadsMenu()
    }
}
