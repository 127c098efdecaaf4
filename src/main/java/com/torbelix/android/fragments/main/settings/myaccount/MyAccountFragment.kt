/*
 * Shows the account settings screen by hosting a Compose-built My Account screen inside this
 * fragment's inflated layout and routing its header and rewards taps back into the fragment. The
 * view model comes from the activity, so it is shared with every other user of that activity's
 * store. The inherited view is created first, and the Compose content is then set on a view found
 * inside it. A header tap starts sign-in only for users who are not signed in, while the rewards
 * tap navigates away and replaces this screen.
 */
package com.torbelix.android.fragments.main.settings.myaccount

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavOptions
import com.avast.android.core.account.AccountState
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.myaccount.MyAccountScreen
import com.torbelix.android.core.R
import com.torbelix.android.fragments.main.settings.MyAccountViewModel
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.BrandedInitializer
import com.torbelix.android.fragments.main.AMainFragment
import dagger.hilt.android.AndroidEntryPoint

@ExperimentalMaterialApi
@AndroidEntryPoint(AMainFragment::class)
class MyAccountFragment : Hilt_MyAccountFragment() {

	override val screen: TrackedScreen = TrackedScreen.MyAccountSettingsTab

	private val viewModel by activityViewModels<MyAccountViewModel>()

	private fun onClickHeader() {
		// Any stored state other than SIGNED_IN starts the sign-in flow, so a signed-in user's tap
		// does nothing.
		if (viewModel.storedAccountState != AccountState.SIGNED_IN) {
			BrandedInitializer.startSignInFlow(this)
		}
	}

	private fun onRewardsClick() {
		// Popping up to this destination inclusively removes My Account from the back stack before
		// Rewards opens, and single-top keeps a second Rewards copy from stacking.
		navigate(
			MyAccountFragmentDirections.actionGlobalToRewards(),
			NavOptions.Builder()
				.setPopUpTo(this.currentDestinationId, inclusive = true)
				.setLaunchSingleTop(true)
				.build()
		)
	}

	override fun createView(
		inflater: LayoutInflater, container: ViewGroup?
	): View {
		return super.createView(inflater, container).apply {
			// The id must exist in the layout named by layoutResource, because the content is set
			// on a view looked up inside the inherited view.
			findViewById<ComposeView>(R.id.compose_view_myaccount).setContent {
				// Falls back to the hosting activity as the view model store owner
				val viewModelStoreOwner = compositionLocalOf<ViewModelStoreOwner> { requireActivity() }
				// No provider exists for the new local, so current yields the activity, and
				// composables resolve their view models from the same store as activityViewModels.
				CompositionLocalProvider(
					LocalViewModelStoreOwner provides viewModelStoreOwner.current
				) {
					ASBTheme {
						MyAccountScreen(
							view = this@MyAccountFragment.requireView(),
							onRewardsClick = ::onRewardsClick,
							onClickHeader = ::onClickHeader,
						)
					}
				}
			}
		}
	}

	override val layoutResource: Int = R.layout.fr_my_account
	/**
	 * This id also serves as the popUpTo target in onRewardsClick.
	 */
	override val currentDestinationId: Int = R.id.nav_my_account
	override val themeResource: Int = com.torbelix.android.ui.R.style.TentaTheme_DarkActionBar
}
