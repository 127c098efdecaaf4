/*
 * Passes the focus flag it receives, unchanged, to HomeViewModel.onAddressBarFocusChanged, so the
 * view model decides how a focus change affects the address bar state.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.composables.home

import com.torbelix.android.fragments.main.HomeViewModel

class HomeScreenFocusChangedHandler(private val homeVM: HomeViewModel): (Boolean)->Unit {
  override fun invoke(hasFocus: Boolean) {
    homeVM.onAddressBarFocusChanged(hasFocus)
  }
}
