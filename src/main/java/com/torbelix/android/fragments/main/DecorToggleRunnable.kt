/*
 * Wraps one of four browser-fragment actions, picked by an integer kind, as a Runnable: a decor
 * toggle while in full screen, a delayed tab check, tab-change handling, or find-in-page setup.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

class DecorToggleRunnable constructor(private val fragment: BrowserFragment, private val kind: Int) : Runnable {

  override fun run() {
    // Any kind outside 0 to 2 falls through to find-in-page setup.
    when(kind) {
      DECOR_NONE -> if (fragment.fullScreenMode) fragment.toggleDecor(true)
      DECOR_CHECK -> BrowserFragment.checkTabAfterDelay(fragment)
      DECOR_RUN_ON_TAB -> BrowserFragment.runOnTabChanged(fragment)
      else -> BrowserFragment.runInitFindInPage(fragment)
    }
  }

  companion object {
    const val DECOR_NONE = 0
    const val DECOR_CHECK = 1
    const val DECOR_RUN_ON_TAB = 2
  }
}
