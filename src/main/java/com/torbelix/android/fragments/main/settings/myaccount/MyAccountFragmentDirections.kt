package com.torbelix.android.fragments.main.settings.myaccount

import androidx.navigation.NavDirections
import com.torbelix.android.core.MainNavigationDirections

/** My account's actions: the main graph's global action to the rewards tab. */
class MyAccountFragmentDirections private constructor() {
  companion object {
    fun actionGlobalToRewards(): NavDirections = MainNavigationDirections.actionGlobalToRewards()
  }
}
