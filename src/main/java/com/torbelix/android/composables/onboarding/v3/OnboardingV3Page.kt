/*
 * Describes the fixed sequence of onboarding animation pages, each pairing a header drawable,
 * title and log string resources, an issue count and an inclusive progress range. The screen picks
 * an entry by index from the shared pages array and reads its resources.
 */
package com.torbelix.android.composables.onboarding.v3

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.torbelix.android.ui.R

/**
 * Contains the progress range and titles for each animation in the onboarding sequence.
 *
 * @param endProgress  the end progress of the animation page.
 */
class OnboardingV3Page(
    val last: Boolean,
    val issueCount: Int,
    @DrawableRes val headerRes: Int,
    @StringRes val titleRes: Int,
    @StringRes val processLogRes: Int,
    val startProgress: Int,
    val endProgress: Int
) {

    override fun toString() = "OnboardingPage $startProgress -- $endProgress"

    companion object {
        /**
         * The ranges are contiguous and non-overlapping over 0..100; only the final entry has last
         * set, and its range collapses to 100..100.
         */
        val pages = arrayOf(
            OnboardingV3Page(false, 1, R.drawable.onboarding_anim_1, R.string.splash_scan_search1, R.string.splash_scan_action1, 0, 28),
            OnboardingV3Page(false, 2, R.drawable.onboarding_anim_2, R.string.splash_scan_search2, R.string.splash_scan_action2, 29, 44),
            OnboardingV3Page(false, 3, R.drawable.onboarding_anim_3, R.string.splash_scan_search3, R.string.splash_scan_action3, 45, 78),
            OnboardingV3Page(false, 3, R.drawable.onboarding_anim_4, R.string.splash_scan_search4, R.string.splash_scan_action4, 79, 99),
            OnboardingV3Page(true, 0, R.drawable.onboarding_anim_5_loop, R.string.splash_scan_complete, R.string.splash_continue, 100, 100)
        )
    }
}
