package com.lanretro.nlt

/**
 * Where the device stands in onboarding: no product instance yet, one whose files are still
 * downloading, a complete one, or one that needs an upgrade first.
 */
enum class OnboardingState {
    ONBOARDING_REQUIRED,
    ONBOARDING_PENDING,
    ONBOARDING_READY,
    UPGRADE_REQUIRED
}
