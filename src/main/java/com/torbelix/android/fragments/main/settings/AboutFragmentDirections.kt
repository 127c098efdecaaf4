package com.torbelix.android.fragments.main.settings

import androidx.navigation.NavDirections
import com.torbelix.android.core.MainNavigationDirections

/** The about page's way out: the main graph's global browser action, opening the given tab. */
class AboutFragmentDirections private constructor() {
  companion object {
    fun actionGlobalToBrowser(tab: Long): NavDirections = MainNavigationDirections.actionGlobalToBrowser(tabId = tab)
  }
}
