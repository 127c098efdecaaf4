/*
 * Wraps a context-menu selection as a Runnable that, when run, passes the chosen menu item and the
 * saved hit-test result to the browser fragment's context-item handler.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import android.view.MenuItem
import com.torbelix.xwalk.refactor.XWalkHitTestResult

class ContextMenuRunnable(
  private val fragment: BrowserFragment,
  private val item: MenuItem,
  private val hitResult: XWalkHitTestResult
) : Runnable {

  override fun run() {
    fragment.handleContextItem(item, hitResult)
  }
}
