/*
 * Shows the rewards screen as Compose content inside an XML layout and turns its taps into
 * analytics events and navigation. createView inflates the layout through the base class, finds
 * the ComposeView and sets themed content that passes the fragment's view and the click handlers
 * to RewardsScreen. Every handler except onClickSync records an interaction under this screen
 * before it navigates. onClickSync instead branches on the account state kept in the
 * activity-scoped view model.
 */
package com.torbelix.android.fragments.main.settings.myaccount

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavOptions
import com.avast.android.core.account.AccountState
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.myaccount.RewardsScreen
import com.torbelix.android.core.R
import com.torbelix.android.fragments.main.settings.MyAccountViewModel
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.BrandedInitializer
import com.torbelix.android.utils.Logger
import com.torbelix.android.fragments.main.AMainFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AMainFragment::class)
class RewardsFragment : Hilt_RewardsFragment() {

    override val screen: TrackedScreen
        get() = TrackedScreen.MyAccountRewardsTab

    override val themeResource: Int
        @StyleRes
        get() = com.torbelix.android.ui.R.style.TentaTheme_DarkActionBar

    override val layoutResource: Int
        @LayoutRes
        get() = R.layout.fr_rewards

    override val currentDestinationId: Int
        @IdRes
        get() = R.id.nav_rewards

    /**
     * Scoped to the activity, so onClickSync reads the same MyAccountViewModel instance that other
     * fragments in this activity use, not a copy owned by this fragment.
     */
    private val viewModel by activityViewModels<MyAccountViewModel>()

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = super.createView(inflater, container)
        val composeView = view.findViewById<ComposeView>(R.id.compose_view_rewards_screen)
        // The content lambda composes RewardsScreen only while the fragment's view property is
        // non-null, and that view is passed in as a parameter; otherwise the themed content stays
        // empty.
        composeView.setContent {
            ASBTheme(
                content = {
                    this@RewardsFragment.view?.let {
                        if (this@RewardsFragment.view == null || context == null) {
                            FirebaseCrashlytics.getInstance().log("view or context is null in RewardsFragment")
                            Logger.REWARD.e { "view or context is null in RewardsFragment" }
                        }
                        // Scope view models in the rewards screen to the hosting activity
                        val viewModelStoreOwner = compositionLocalOf<ViewModelStoreOwner> { requireActivity() }
                        // No provider exists for this new local, so current returns its default,
                        // the activity, and view models resolved inside RewardsScreen come from
                        // the activity's store.
                        CompositionLocalProvider(
                            LocalViewModelStoreOwner provides viewModelStoreOwner.current
                        ) {
                            RewardsScreen(
                                view = it,
                                onRewardsClick = ::onRewardsClick,
                                onClickSync = ::onClickSync,
                                onReferAFriendClick = ::onReferAFriendClick,
                                onPromoCodesClick = ::onPromoCodesClick,
                                onRewardHistoryClick = ::onRewardHistoryClick
                            )
                        }
                    }
                }
            )
        }

        return view
    }

    private fun onRewardsClick() {
        analyticsManager.recordInteraction(screen, "account_widget")
        // Popping up to this destination inclusively removes the rewards entry, so Back from My
        // Account does not return here, and single-top reuses a My Account entry already on top.
        navigate(
            RewardsFragmentDirections.actionGlobalToMyAccount(),
            NavOptions.Builder()
                .setPopUpTo(currentDestinationId, true)
                .setLaunchSingleTop(true)
                .build()
        )
    }

    private fun onRewardHistoryClick() {
        analyticsManager.recordInteraction(screen, "reward_history")
        navigate(RewardsFragmentDirections.actionGlobalToRewardHistory())
    }

    private fun onClickSync() {
        // Only the exact SIGNED_IN state opens sync management; any other state starts the sign-in
        // flow, and no interaction is recorded for this tap in either case.
        if (viewModel.storedAccountState == AccountState.SIGNED_IN) {
            navigate(RewardsFragmentDirections.actionGlobalToManageSync())
        } else {
            BrandedInitializer.startSignInFlow(this)
        }
    }

    private fun onPromoCodesClick() {
        analyticsManager.recordInteraction(screen, "promo_codes")
        navigate(RewardsFragmentDirections.actionGlobalToPromoCode())
    }

    /**
     * As with the other handlers, the event is recorded before navigating, so it is logged even if
     * the navigation does not happen.
     */
    private fun onReferAFriendClick() {
        analyticsManager.recordInteraction(screen, "refer_a_friend")
        navigate(RewardsFragmentDirections.actionGlobalToReferAFriend())
    }
}
