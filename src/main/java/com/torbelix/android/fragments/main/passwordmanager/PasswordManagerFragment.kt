/*
 * Shows the password manager Compose screen inside a fragment: the properties below give the base
 * class its screen, layout, destination and theme, and createView puts Compose content into the
 * view that the base class returns. View models are looked up through the activity, and the
 * screen's two callbacks lead into the fragment's navigate and popBackStack.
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
import com.torbelix.android.composables.passwordmanager.PasswordManagerScreen
import com.torbelix.android.core.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.fragments.main.AMainFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AMainFragment::class)
@ExperimentalComposeUiApi
@ExperimentalMaterialApi
@ExperimentalFoundationApi
class PasswordManagerFragment : Hilt_PasswordManagerFragment() {
    override val screen: TrackedScreen = TrackedScreen.PasswordManager

    override val layoutResource: Int = R.layout.fr_passwordmanager

    override val currentDestinationId: Int = R.id.nav_password_manager

    override val themeResource: Int = com.torbelix.android.ui.R.style.TentaTheme_DarkActionBar

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = super.createView(inflater, container)
        // The view from the base class must contain this ComposeView id; if it does not, the
        // lookup gives null and setContent throws.
        view.findViewById<ComposeView>(R.id.compose_view_passwordmanager).setContent {
            // View models are scoped to the hosting activity
            val viewModelStoreOwner = compositionLocalOf<ViewModelStoreOwner> { requireActivity() }
            // Nothing provides viewModelStoreOwner, so reading current gives its default, which
            // calls requireActivity and throws if the fragment is detached.
            CompositionLocalProvider(
                LocalViewModelStoreOwner provides viewModelStoreOwner.current
            ) {
                ASBTheme {
                    // A form selection navigates through the global action to manage a password.
                    PasswordManagerScreen(
                        navigateToPasswordFormSelected = {
                            navigate(PasswordManagerFragmentDirections.actionGlobalToManagePassword())
                        },
                        popBackStack = {
                            popBackStack()
                        }
                    )
                }
            }
        }

        return view
    }
}
