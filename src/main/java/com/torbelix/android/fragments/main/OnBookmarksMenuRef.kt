package com.torbelix.android.fragments.main

/**
 * Forwards to onBookmarksMenu, holding the fragment strongly while this object lives.
 */
internal class OnBookmarksMenuRef(arg: HomeFragment) : () -> Unit {
    private val receiver: HomeFragment = arg
    override fun invoke() {
        receiver.onBookmarksMenu()
    }
}
