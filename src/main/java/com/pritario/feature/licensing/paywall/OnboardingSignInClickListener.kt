/*
 * Routes a tap on the onboarding screen into the sign-in onboarding flow, exactly as
 * OnboardingSignInButtonListener does.
 */
package com.pritario.feature.licensing.paywall

import android.view.View
import com.pritario.feature.licensing.onOnboardWithSignIn

internal class OnboardingSignInClickListener(
    val fragment: OnboardingRequiredFragment
) : View.OnClickListener {
    override fun onClick(v: View) = fragment.onOnboardWithSignIn()
}
