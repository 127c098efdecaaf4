/*
 * Shows the whitelist Compose screen inside a fragment. The inherited createView builds the view,
 * then this createView fills the ComposeView in that view with WhitelistScreen wrapped in
 * ASBTheme.
 */
package com.torbelix.android.fragments.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.ui.platform.ComposeView

import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.adblock.whitelist.WhitelistScreen
import com.torbelix.android.core.R
import com.torbelix.android.ui.theme.ASBTheme

import dagger.hilt.android.AndroidEntryPoint

@ExperimentalFoundationApi
@AndroidEntryPoint(AMainFragment::class)
class WhitelistFragment : Hilt_WhitelistFragment() {

    override val screen: TrackedScreen = TrackedScreen.AdBlockWhitelist

    override val layoutResource: Int = R.layout.fr_whitelist
    val navigationId: Int = R.id.nav_whitelist
    /**
     * The destination id reuses navigationId, so both hold R.id.nav_whitelist.
     */
    override val currentDestinationId: Int = navigationId

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val fragmentView: View = super.createView(inflater, container)
        // The layout must contain compose_view_whitelist, or setContent is called on a null view
        // and throws.
        fragmentView.findViewById<ComposeView>(R.id.compose_view_whitelist).setContent {
            ASBTheme {
                // requireView runs when the content composes, not during createView, and it throws
                // IllegalStateException if the fragment has no view at that moment.
                WhitelistScreen(requireView())
            }
        }
        return fragmentView
    }
}
