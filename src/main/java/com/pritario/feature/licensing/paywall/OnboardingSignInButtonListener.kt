/*
 * Sends a tap on the onboarding screen's sign-in button into the sign-in onboarding flow.
 */
package com.pritario.feature.licensing.paywall

import android.view.View
import com.pritario.feature.licensing.onOnboardWithSignIn

internal class OnboardingSignInButtonListener(
    val fragment: OnboardingRequiredFragment
) : View.OnClickListener {
    override fun onClick(v: View) = fragment.onOnboardWithSignIn()
}
