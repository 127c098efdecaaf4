/*
 * Starts a single-offer purchase from onboarding for the first product in the captured UI state,
 * with false as the first argument.
 */
package com.pritario.feature.licensing.paywall

import android.view.View
import com.pritario.feature.licensing.onSubscribeNow

internal class OnboardingSubscribeNowClickListener(
    val fragment: OnboardingRequiredFragment,
    val uiState: OnboardingRequiredViewModel.UIState
) : View.OnClickListener {
    /**
     * The product list must not be empty.
     */
    override fun onClick(v: View) =
        fragment.onSubscribeNow(false, uiState.actions.products[0], "#GPPurchase #Onboard #PayWall #FreshInstall #SingleOffer")
}
