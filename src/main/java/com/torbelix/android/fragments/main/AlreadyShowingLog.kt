/*
 * Builds a log message naming the requested setup, the current content fragment's tag, and whether
 * that fragment is resumed. Both reads of contentFragment use !!, so a content fragment must be
 * set when this is invoked.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

class AlreadyShowingLog(
    private val setup: MainFragment.MainSetup,
    private val mainFragment: MainFragment
): () -> String? {
    override fun invoke() =
        "already showing $setup in ${mainFragment.contentFragment!!.tag} " + 
                "(${if (mainFragment.contentFragment!!.isResumed) "" else "not "}resumed)"
}
