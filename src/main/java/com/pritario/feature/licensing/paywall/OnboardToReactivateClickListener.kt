/*
 * Hands a tap on the expired screen to the reactivation onboarding flow.
 */
package com.pritario.feature.licensing.paywall

import android.view.View
import com.pritario.feature.licensing.onOnboardToReactivate

internal class OnboardToReactivateClickListener(private val fragment: ExpiredFragment) :
    View.OnClickListener {
    override fun onClick(v: View) = fragment.onOnboardToReactivate()
}
