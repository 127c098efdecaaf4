/*
 * Opens plan selection from the onboarding screen as a first purchase and offers all products in
 * the captured UI state.
 */
package com.pritario.feature.licensing.paywall

import android.view.View
import com.pritario.feature.licensing.PurchaseType
import com.pritario.feature.licensing.onChoosePlan

internal class OnboardingChoosePlanClickListener(
    val fragment: OnboardingRequiredFragment,
    val uiState: OnboardingRequiredViewModel.UIState
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The layout is parsed from the static settings on every click.
        fragment.onChoosePlan(PurchaseType.PURCHASE,
            uiState.actions.products,
            "#Onboard #PayWall #FreshInstall #MultipleOffer",
            plansLayout = uiState.actions.staticSettings.parsePlansLayout())
    }
}
