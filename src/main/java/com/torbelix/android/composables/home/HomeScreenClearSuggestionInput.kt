package com.torbelix.android.composables.home

import com.torbelix.android.fragments.main.HomeViewModel

class HomeScreenClearSuggestionInput(private val homeVM: HomeViewModel): ()->Unit {
  override fun invoke() {
    // Resets the suggestion input by passing an empty string to homeVM.
    homeVM.setSuggestionAddressBarInput("")
  }
}
