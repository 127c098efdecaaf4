/*
 * Each function returns the NavDirections of a global action in MainNavigationDirections,
 * forwarding any argument unchanged; the private constructor leaves these companion functions as
 * the only entry.
 */
package com.torbelix.android.fragments.main.settings.myaccount

import androidx.navigation.NavDirections
import com.torbelix.android.core.MainNavigationDirections

/** The rewards tab's actions: the main graph's global actions it takes. */
class RewardsFragmentDirections private constructor() {
  companion object {
    fun actionGlobalToMyAccount(passphraseRequest: Boolean = false): NavDirections =
        MainNavigationDirections.actionGlobalToMyAccount(passphraseRequest)

    fun actionGlobalToRewardHistory(): NavDirections = MainNavigationDirections.actionGlobalToRewardHistory()

    fun actionGlobalToManageSync(): NavDirections = MainNavigationDirections.actionGlobalToManageSync()

    /**
     * With no code given, null is forwarded, so the promo code destination gets no code to apply.
     */
    fun actionGlobalToPromoCode(promoCode: String? = null): NavDirections =
        MainNavigationDirections.actionGlobalToPromoCode(promoCode)

    fun actionGlobalToReferAFriend(): NavDirections = MainNavigationDirections.actionGlobalToReferAFriend()
  }
}
