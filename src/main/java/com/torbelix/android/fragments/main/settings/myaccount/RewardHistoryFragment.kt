/*
 * Shows the reward history screen by placing Compose content inside a view-based layout.
 * createView takes the view returned by the base class, finds the compose_view_reward_history
 * ComposeView in it, and sets RewardHistoryScreen as its content inside ASBTheme. The overridden
 * properties give the base class the layout, theme, tracked screen and navigation destination for
 * this fragment.
 */
package com.torbelix.android.fragments.main.settings.myaccount

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView

import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.myaccount.RewardHistoryScreen
import com.torbelix.android.ui.theme.ASBTheme

import com.torbelix.android.fragments.main.AMainFragment
import dagger.hilt.android.AndroidEntryPoint

/** Reward history fragment. */
@AndroidEntryPoint(AMainFragment::class)
class RewardHistoryFragment : Hilt_RewardHistoryFragment() {

  /**
   * Identifies this screen to the analytics layer as the rewards history of My Account.
   */
  override val screen: TrackedScreen = TrackedScreen.MyAccountRewardsHistory

  override fun createView(
    inflater: LayoutInflater,
    container: ViewGroup?
  ): View {
    val view = super.createView(inflater, container)
    val composeView = view.findViewById<ComposeView>(com.torbelix.android.core.R.id.compose_view_reward_history)
    composeView.setContent {
      ASBTheme {
        // requireView() runs inside the composable lambda, so it reads the fragment's view when
        // composition runs, not while createView is still executing.
        RewardHistoryScreen(requireView())
      }
    }
    return view
  }

  override val layoutResource: Int = com.torbelix.android.core.R.layout.fr_reward_history

  /**
   * Stored privately and exposed only through the currentDestinationId getter below.
   */
  private val destinationId: Int = com.torbelix.android.core.R.id.nav_reward_history

  /* Style resource for the theme context wrapping this view. */
  override val themeResource: Int = com.torbelix.android.ui.R.style.TentaTheme_DarkActionBar

  /* Return the current destination ID hosted by the UI controller navigation graph. */
  override val currentDestinationId: Int get() = destinationId
}
