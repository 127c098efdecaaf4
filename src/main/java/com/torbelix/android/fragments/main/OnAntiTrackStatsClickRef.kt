package com.torbelix.android.fragments.main

/**
 * Forwards to onAntiTrackStatsClick, holding the fragment strongly while this object lives.
 */
internal class OnAntiTrackStatsClickRef(arg: HomeFragment) : () -> Unit {
    private val receiver: HomeFragment = arg
    override fun invoke() {
        receiver.onAntiTrackStatsClick()
    }
}
