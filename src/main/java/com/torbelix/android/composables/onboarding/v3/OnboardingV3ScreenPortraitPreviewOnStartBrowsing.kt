package com.torbelix.android.composables.onboarding.v3

/**
 * Function0 that does nothing when invoked; private, so only this file can use it.
 */
private object OnboardingV3ScreenPortraitPreviewOnStartBrowsing : Function0<Unit> {
    override fun invoke() { }
}
