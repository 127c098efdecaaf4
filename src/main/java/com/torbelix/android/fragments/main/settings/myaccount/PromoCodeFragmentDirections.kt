package com.torbelix.android.fragments.main.settings.myaccount

import androidx.navigation.NavDirections
import com.torbelix.android.core.MainNavigationDirections

/** The promo code screen's ways on: the main graph's global actions it takes. */
class PromoCodeFragmentDirections private constructor() {
  companion object {
    fun actionGlobalToRewardHistory(): NavDirections = MainNavigationDirections.actionGlobalToRewardHistory()

    fun actionGlobalToReferAFriend(): NavDirections = MainNavigationDirections.actionGlobalToReferAFriend()
  }
}
