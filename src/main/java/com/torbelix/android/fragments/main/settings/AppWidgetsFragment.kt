/*
 * Shows the settings screen for adding home-screen widgets. createView takes the base view, fills
 * its compose view with AppWidgetsScreen under the app theme and passes it whether a device-wide
 * VPN is available. Each button callback that carries a widget class goes to setupWidgetButton.
 * That method records the interaction, then asks the launcher to pin the widget or, when pinning
 * is unsupported, shows a snackbar with instructions.
 */
package com.torbelix.android.fragments.main.settings

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.snackbar.Snackbar
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.globalsettings.appwidgets.AppWidgetsScreen
import com.torbelix.android.core.R
import com.torbelix.android.ui.R as UiR
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.Logger
import com.torbelix.android.vpn.VpnFeatureManager
import com.torbelix.android.fragments.main.AMainFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The Settings destination for adding the app's widgets to the launcher.
 */
@AndroidEntryPoint(AMainFragment::class)
class AppWidgetsFragment : Hilt_AppWidgetsFragment() {

    override val currentDestinationId: Int
        get() = R.id.nav_appwidgets

    override val screen: TrackedScreen
        get() = TrackedScreen.InstallAppWidgets

    override val layoutResource: Int
        get() = R.layout.fr_appwidgets

    /**
     * Injected by Hilt and read inside the composition, so it must be set before the content first
     * composes.
     */
    @Inject
    lateinit var vpnManager: VpnFeatureManager


    /**
     * Helper method to pin a widget of [widgetClass] to the user's launcher.
     *
     * If the launcher does not support pinning app widgets,
     * a snackbar tells the user how to place the widget themselves.
     */
    private fun setupWidgetButton(widgetClass: Class<out AppWidgetProvider?>, event: String, element: String?) {
        Logger.APPWIDGET.v { "tracking $screen :: $event / $element -- ${widgetClass.simpleName}" }
        // The interaction is recorded before any check, so it is counted even when no pin request
        // or snackbar follows.
        analyticsManager.recordInteraction(screen, event, element)
        val mgr = AppWidgetManager.getInstance(context)
        when {
            // halt: context or app widget manager is null
            context == null || mgr == null -> { }
            // The empty Bundle passes no options, and the null callback means the app is not told
            // whether the user accepted.
            mgr.isRequestPinAppWidgetSupported -> mgr.requestPinAppWidget(ComponentName(requireContext(), widgetClass), Bundle(), null)
            else -> {
                // Indefinite length keeps the tutorial up until the user taps the action, whose
                // empty handler only lets the snackbar dismiss.
                val snackbar = Snackbar.make(requireView(), UiR.string.snack_appwidget_tutorial, Snackbar.LENGTH_INDEFINITE)
                        .setAction(UiR.string.got_it) { }
                snackbar.show()
            }
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val v = super.createView(inflater, container)
        // The view from the base class must contain this compose view for the screen to appear.
        v.findViewById<ComposeView>(R.id.compose_view_appwidgets).apply {
            setContent {
                ASBTheme {
                    // When the fragment has no view at composition time, nothing is drawn.
                    getView()?.let {
                        AppWidgetsScreen(
                            view = it,
                            dwVpnAvailable = vpnManager.deviceWideVpnManager.available
                        ) { widgetClass, _, event, element ->
                            if (widgetClass != null) {
                                // Callbacks without a widget class are dropped without tracking,
                                // and the second argument is never used.
                                setupWidgetButton(widgetClass, event, element)
                            }
                        }
                    }
                }
            }
        }
        return v
    }
}
