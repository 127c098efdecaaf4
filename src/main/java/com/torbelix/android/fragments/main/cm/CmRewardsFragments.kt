package com.torbelix.android.fragments.main.cm

import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.components.cm.CmInterceptionHelper

/*
 * The rewards CM pages, written from CM's entries (REWARDS_*): rewards have no manager of their own
 * in this build (the empty rewards module), so, like CmConfirmAccountFragment, each page keeps the
 * base helper, which never intercepts.
 */

class CmRewardsPromoCodeFragment : CmPageFragment() {
    override val screen = TrackedScreen.Untracked
    override val currentDestinationId = 0

    class Interception : CmInterceptionHelper()
}

class CmRewardsRefereeFragment : CmPageFragment() {
    override val screen = TrackedScreen.Untracked
    override val currentDestinationId = 0

    class Interception : CmInterceptionHelper()
}

class CmRewardsReferrerFragment : CmPageFragment() {
    override val screen = TrackedScreen.Untracked
    override val currentDestinationId = 0

    class Interception : CmInterceptionHelper()
}

class CmRewardsSignInFragment : CmPageFragment() {
    override val screen = TrackedScreen.Untracked
    override val currentDestinationId = 0

    class Interception : CmInterceptionHelper()
}
