/*
 * Wraps a HomeFragment as a no-argument callback that calls onAntiTrackSettingsClick on each
 * invocation, keeping a strong reference to the fragment.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.fragments.main

internal class OnAntiTrackSettingsClickRef(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        fragment.onAntiTrackSettingsClick()
    }
}
