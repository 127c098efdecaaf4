/*
 * On a tap, passes the ccKey from the UI state captured at construction to the onboarding key
 * handler.
 */
package com.pritario.feature.licensing.paywall

import android.view.View
import com.pritario.feature.licensing.onCCKey

internal class OnboardingCcKeyClickListener(
    val fragment: OnboardingRequiredFragment,
    val uiState: OnboardingRequiredViewModel.UIState
) : View.OnClickListener {
    override fun onClick(v: View) = fragment.onCCKey(uiState.actions.ccKey)
}
