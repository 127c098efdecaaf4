/*
 * Animator listener that hides the fragment's progress bar; it keeps no state of its own and reads
 * browserFragment.progressBar afresh at each callback.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * Hides the progress bar whether the animation ends or is cancelled; a null bar is left alone.
 */
class BrowserFragmentProgressBarHideListener(val browserFragment: BrowserFragment) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        browserFragment.progressBar?.visibility = View.GONE
    }

    /**
     * From API 26 the framework calls this overload instead of the one above, so any change to one
     * end handler must go into both.
     */
    override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
        browserFragment.progressBar?.visibility = View.GONE
    }

    override fun onAnimationCancel(animation: Animator) {
        browserFragment.progressBar?.visibility = View.GONE
    }
}
