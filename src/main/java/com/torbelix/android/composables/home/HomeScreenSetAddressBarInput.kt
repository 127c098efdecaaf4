/*
 * Forwards each address bar text to HomeViewModel.setAddressBarInput unchanged, so the view model
 * receives exactly the full string the caller passes.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.composables.home

import com.torbelix.android.fragments.main.HomeViewModel

class HomeScreenSetAddressBarInput(private val homeVM: HomeViewModel): (String)->Unit {
  override fun invoke(text: String) {
    homeVM.setAddressBarInput(text)
  }
}
