/*
 * Returns fixed text about navigation after onboarding, built only when invoked.
 */
package com.torbelix.android.fragments.main

internal object NavigateAfterOnboardingMessage : () -> String? {
    override fun invoke(): String = "Navigating to custom destination after onboarding!"
}
