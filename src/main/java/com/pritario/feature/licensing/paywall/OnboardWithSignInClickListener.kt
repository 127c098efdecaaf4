/*
 * Click listener that forwards any tap on its view to the onboarding fragment's
 * onOnboardWithSignIn handler.
 */
package com.pritario.feature.licensing.paywall

import android.view.View
import com.pritario.feature.licensing.onOnboardWithSignIn

internal class OnboardWithSignInClickListener(private val fragment: OnboardingRequiredFragment) :
    View.OnClickListener {
    override fun onClick(view: View) {
        fragment.onOnboardWithSignIn()
    }
}
