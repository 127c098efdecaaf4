/*
 * Click listener that asks the parent fragment to switch to a fixed zone id, passing 0 as the
 * second argument.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import android.view.View

class FocusedZoneClickListener(
  private val fragment: BrowserFragmentBase0,
  private val zoneId: Long) : View.OnClickListener {

  override fun onClick(v: View?) {
    // Clicks do nothing unless the parent fragment implements ContentSwitcher.
    if (fragment.parentFragment is MainContentFragment.ContentSwitcher) {
      (fragment.parentFragment as MainContentFragment.ContentSwitcher).switchTo(zoneId, 0L)
    }
  }
}
