package com.torbelix.android.fragments.main.cm

import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.components.cm.CmInterceptionHelper
import com.torbelix.android.ui.R

/*
 * The rewards CM pages, one for each of CM's REWARDS_* entries: rewards have no manager of their own
 * in this build (the empty rewards module), so, like CmConfirmAccountFragment, each page keeps the
 * base helper, which never intercepts.
 */

class CmRewardsPromoCodeFragment : CmPageFragment() {
    override val screen = TrackedScreen.Untracked
    override val currentDestinationId = R.id.nav_cm_rewards_promo_code

    class Interception : CmInterceptionHelper()
}

class CmRewardsRefereeFragment : CmPageFragment() {
    override val screen = TrackedScreen.Untracked
    override val currentDestinationId = R.id.nav_cm_rewards_referee

    class Interception : CmInterceptionHelper()
}

class CmRewardsReferrerFragment : CmPageFragment() {
    override val screen = TrackedScreen.Untracked
    override val currentDestinationId = R.id.nav_cm_rewards_referrer

    class Interception : CmInterceptionHelper()
}

class CmRewardsSignInFragment : CmPageFragment() {
    override val screen = TrackedScreen.Untracked
    override val currentDestinationId = R.id.nav_cm_rewards_sign_in

    class Interception : CmInterceptionHelper()
}
