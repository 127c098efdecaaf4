/*
 * Adapts HomeViewModel.copyToClipboard to a two-argument function type, so callers pass only a
 * label and an optional price. The view captured at construction is given as the first argument on
 * every call.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.composables.home

import android.view.View
import com.torbelix.android.fragments.main.HomeViewModel

class HomeScreenCopyToClipboard(private val homeVM: HomeViewModel, private val view: View): (String, String?)->Unit {
  override fun invoke(label: String, price: String?) {
    homeVM.copyToClipboard(view, label, price)
  }
}
