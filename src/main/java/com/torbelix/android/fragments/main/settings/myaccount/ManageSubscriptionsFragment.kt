/*
 * Hosts a Compose subscription-management screen inside a fragment and sends any URL it opens to
 * an in-app browser tab. createView inflates the base layout, fills its ComposeView with
 * ManageSubscriptions and hands openBrowser in as the link callback. openBrowser asks
 * zoneViewModel to create a tab for the URL and navigates to the browser once that tab is emitted.
 */
package com.torbelix.android.fragments.main.settings.myaccount

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted

import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.settings.ManageSubscriptions
import com.torbelix.android.core.R
import com.torbelix.android.fragments.main.AMainFragment
import com.torbelix.android.fragments.main.settings.SettingsFragmentDirections

import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

class ManageSubscriptionsFragment : AMainFragment() {
    override val layoutResource = R.layout.fr_manage_subs

    override val screen = TrackedScreen.Untracked
    override val currentDestinationId = R.id.nav_manage_subs

    private fun openBrowser(url: String) {
        // apply makes the flow returned by createTab the receiver, so take(1) below reads from it.
        zoneViewModel.createTab(0L, url).apply {
            // The view's lifecycle owner cancels this collection when the view is destroyed.
            val owner = viewLifecycleOwner
            // Collect only the first emitted tab, and only while the view is started
            owner.lifecycleScope.launch {
                owner.whenStarted {
                    take(1).collect { tab ->
                        tab?.let {
                            // A null tab means no navigation; otherwise its id tells the browser
                            // which tab to show.
                            val action = SettingsFragmentDirections.actionGlobalToBrowser(
                                    tabId = tab.id
                            )
                            navigate(action)
                        }
                    }
                }
            }
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = super.createView(inflater, container)
        view.findViewById<ComposeView>(R.id.compose_view_manage_subs).setContent { ManageSubscriptions(requireView(), this::openBrowser) }

        return view
    }
}
