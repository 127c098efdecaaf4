/*
 * Shows the password manager Compose screen inside a fragment. The inflated base layout supplies a
 * ComposeView, whose content is wrapped in ASBTheme. View models inside the screen resolve against
 * the activity's store rather than the fragment's. The screen's back action calls the fragment's
 * popBackStack.
 */
package com.torbelix.android.fragments.main.passwordmanager

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.passwordmanager.ManagePasswordScreen
import com.torbelix.android.core.R
import com.torbelix.android.fragments.main.AMainFragment
import com.torbelix.android.ui.R as UiR
import com.torbelix.android.ui.theme.ASBTheme
import dagger.hilt.android.AndroidEntryPoint

@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@AndroidEntryPoint(AMainFragment::class)
class ManagePasswordFragment : Hilt_ManagePasswordFragment() {

    /**
     * These overrides give the base class the analytics screen, layout, navigation destination and
     * theme it requires.
     */
    override val screen: TrackedScreen = TrackedScreen.ManagePassword
    override val layoutResource: Int = R.layout.fr_managepassword
    override val currentDestinationId: Int = R.id.nav_manage_password
    override val themeResource: Int = UiR.style.TentaTheme_DarkActionBar

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = super.createView(inflater, container)
        // The cast throws if the layout has no view with this id or that view is not a
        // ComposeView.
        val composeView = view.findViewById<View>(R.id.compose_view_managepassword) as ComposeView
        composeView.setContent {
            ASBTheme {
                // If the fragment has no view when composition runs, nothing is rendered.
                this@ManagePasswordFragment.view?.let { v ->
                    // View models are scoped to the hosting activity
                    val viewModelStoreOwner = compositionLocalOf<ViewModelStoreOwner> { requireActivity() }
                    // No provider exists for this freshly created local, so current returns its
                    // default, the activity.
                    CompositionLocalProvider(LocalViewModelStoreOwner provides viewModelStoreOwner.current) {
                        ManagePasswordScreen(
                            view = v,
                            popBackStack = { popBackStack() }
                        )
                    }
                }
            }
        }
        return view
    }

}
