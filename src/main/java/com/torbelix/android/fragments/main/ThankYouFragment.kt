/*
 * Hosts a Compose thank-you screen inside the fragment's inflated layout and wires up its three
 * callbacks. Start browsing pops the back stack and records an interaction. Contact us opens a
 * feedback destination, or starts an e-mail intent when none is available. A pressed link is
 * recorded, handed to the activity-scoped MainContentViewModel, and the back stack returns to the
 * main destination. Creating the view also sets a preference flag marking the screen as shown.
 */
package com.torbelix.android.fragments.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavOptions
import androidx.preference.PreferenceManager
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.thankyou.RebrandedThankYouScreen
import com.torbelix.android.core.R
import com.torbelix.android.foreground.MainContentViewModel
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.BrandedNavigator
import com.torbelix.android.utils.LinkManager
import com.torbelix.android.utils.TentaUtils
import org.apache.commons.lang3.StringUtils

class ThankYouFragment : AMainFragment() {
    override val screen = TrackedScreen.BigStep
    override val layoutResource: Int = R.layout.fr_thankyou
    override val currentDestinationId: Int = R.id.nav_thankyou
    private val mainContentViewModel by activityViewModels<MainContentViewModel>()

    /**
     * super.createView must run first, because the ComposeView lookup depends on the inflated
     * fr_thankyou layout containing compose_view_thankyou.
     */
    override fun createView(inflater: LayoutInflater, parent: ViewGroup?): View = super.createView(inflater, parent).apply {
        findViewById<ComposeView>(R.id.compose_view_thankyou).setContent {
            ASBTheme {
                RebrandedThankYouScreen(
                    onStartBrowsing = {
                        popBackStack()
                        analyticsManager.recordInteraction(
                            screen, "accepted", "btn-start-secure-browsing"
                        )
                    },
                    onContactUs = {
                        onContactUs()
                    },
                    onLinkPressed = {
                        setupLinks(it)
                    }
                )
            }
        }
    }

    // Opens the feedback screen, or falls back to a support e-mail when no feedback destination exists
    private fun onContactUs() {
        // Any exception from getFeedbackDirection becomes null, so a failure takes the same e-mail
        // path as having no feedback destination.
        val direction = try {
            BrandedNavigator.getFeedbackDirection(clientVM.client.isPro)
        } catch (e: Exception) {
            null
        }
        when (direction) {
            null -> {
                startActivity(
                    TentaUtils.getEmailIntent(
                        LinkManager.current().supportEmailAddress,
                        getString(com.torbelix.android.ui.R.string.contact_us_subject),
                        getString(com.torbelix.android.ui.R.string.feedback)
                    )
                )
                // The pop is not inclusive, so nav_main stays on the stack while everything above
                // it is removed.
                popBackStack(R.id.nav_main, false)
            }
            else -> navigate(direction, NavOptions.Builder().setPopUpTo(R.id.nav_main, false).build())
        }
    }

    fun setupLinks(url: String) {
        if (StringUtils.isNotBlank(url)) {
            analyticsManager.recordInteraction(
                screen, if (url.contains("eula")) "eula" else "privacy_policy"
            )
        }
        // The URL is proposed and the stack popped to nav_main even when it is blank.
        mainContentViewModel?.apply {
            proposeContent(0L, url)
            popBackStack(R.id.nav_main, false)
        }
    }

    /**
     * The flag is written with apply, which saves it asynchronously, every time the view is
     * created, not only on first display.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // keep track of ThankYouFragment is shown
        PreferenceManager.getDefaultSharedPreferences(view.context).edit()
            .putBoolean("Tenta.Key.Onboard.ThankYou.Shown", true)
            .apply()
    }
}
