/*
 * Private singleton function value of type `() -> Unit`, usable wherever a completion callback is
 * required.
 */
package com.torbelix.android.composables.onboarding.v4

private object OnboardingV4RegularPagePortraitPreviewOnCompleted: () -> Unit {
    // Intentionally does nothing.
    override fun invoke() {}
}
