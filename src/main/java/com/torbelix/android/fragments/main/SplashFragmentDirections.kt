package com.torbelix.android.fragments.main

import androidx.navigation.NavDirections
import com.torbelix.android.core.MainNavigationDirections

/**
 * The splash destination's actions; each forwards to the global action of the same name.
 */
class SplashFragmentDirections {
  companion object {
    public fun actionGlobalToBrowser(openAfterOnboarding: Int = -1): NavDirections =
        MainNavigationDirections.actionGlobalToBrowser(openAfterOnboarding)
  }
}
