package com.torbelix.android.composables.onboarding.v4

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.torbelix.android.ui.R

/**
 * Texts and illustration of one page of the onboarding carousel (OnboardingV4Carousel shows
 * them: six pages, one animation flag each in OnboardingViewModel; the last one offers sync).
 */
class OnboardingV4Page(
    @StringRes val title: Int,
    @StringRes val subtitle: Int,
    @StringRes val bulletPoint1: Int,
    @StringRes val bulletPoint2: Int,
    @StringRes val bulletPoint3: Int,
    @StringRes val bulletPoint4: Int?,
    @DrawableRes val image: Int
) {
    companion object {
        val pages = listOf(
            OnboardingV4Page(R.string.onboardv4_private_title, R.string.onboardv4_private_subtitle, R.string.onboardv4_identity_leaks, R.string.onboardv4_privacy_settings, R.string.onboardv4_vulnerabilities, null, R.drawable.onboarding_v4_1),
            OnboardingV4Page(R.string.onboardv4_ads_title, R.string.onboardv4_ads_subtitle, R.string.onboardv4_annoying_ads, R.string.onboardv4_browser_faster, R.string.onboardv4_identity_leaks, null, R.drawable.onboarding_v4_2),
            OnboardingV4Page(R.string.onboardv4_vpn_title, R.string.onboardv4_vpn_subtitle, R.string.onboardv4_identity_leaks, R.string.onboardv4_privacy_settings, R.string.onboardv4_browser_faster, null, R.drawable.onboarding_v4_3),
            OnboardingV4Page(R.string.onboardv4_scan_title, R.string.onboardv4_scan_subtitle, R.string.onboardv4_vulnerabilities, R.string.onboardv4_identity_leaks, R.string.onboardv4_privacy_settings, R.string.onboardv4_custom_modes, R.drawable.onboarding_v4_4),
            OnboardingV4Page(R.string.onboardv4_your_way, R.string.onboardv4_unique_way, R.string.onboardv4_customize_settings, R.string.onboardv4_search_engine, R.string.onboardv4_group_tabs, R.string.onboardv4_custom_modes, R.drawable.onboarding_v4_5),
            OnboardingV4Page(R.string.onboardv4_sync_title, R.string.onboardv4_sync_subtitle, R.string.onboardv4_customize_settings, R.string.onboardv4_group_tabs, R.string.onboardv4_privacy_settings, null, R.drawable.onboarding_v4_6)
        )
    }
}
