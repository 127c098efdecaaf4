/*
 * Empties the suggestion address bar input by passing an empty string to
 * HomeViewModel.setSuggestionAddressBarInput. It takes no arguments and keeps no state beyond the
 * view model reference.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.composables.home

import com.torbelix.android.fragments.main.HomeViewModel

class HomeScreenClearSuggestionInput(private val homeVM: HomeViewModel): ()->Unit {
  override fun invoke() {
    homeVM.setSuggestionAddressBarInput("")
  }
}
