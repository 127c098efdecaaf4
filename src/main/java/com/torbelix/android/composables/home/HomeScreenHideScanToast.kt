/*
 * Zero-argument callable that holds only the view model reference and forwards each invocation to
 * HomeViewModel.hideScanToast.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.composables.home

import com.torbelix.android.fragments.main.HomeViewModel

class HomeScreenHideScanToast(private val homeVM: HomeViewModel): ()->Unit {
  override fun invoke() {
    homeVM.hideScanToast()
  }
}
