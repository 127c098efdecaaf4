/*
 * Hosts the browser appearance settings as Compose content inside an inflated layout and applies
 * the user's dark mode choice. When the toggle callback fires, it records the interaction, stores
 * the choice in default shared preferences and then switches AppCompat's default night mode.
 */
package com.torbelix.android.fragments.main.settings

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.platform.ComposeView
import androidx.preference.PreferenceManager

import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.globalsettings.browserappearance.BrowserAppearance
import com.torbelix.android.core.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.DayNightViewModel

import com.torbelix.android.fragments.main.AMainFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AMainFragment::class) @ExperimentalMaterialApi
class AppearanceFragment : Hilt_AppearanceFragment() {

    override val screen = TrackedScreen.BrowserAppearances
    override val layoutResource = R.layout.fr_appearance
    override val currentDestinationId = R.id.nav_appearance

    /**
     * The superclass inflates layoutResource, which must contain compose_view_appearance, or
     * setContent is called on null and throws.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = super.createView(inflater, container)
        view.findViewById<ComposeView>(R.id.compose_view_appearance).setContent {
            ASBTheme {
                // Content is emitted only while the fragment's view is non-null; inside apply,
                // this is that root view, which is handed to BrowserAppearance.
                this@AppearanceFragment.view?.apply {
                    BrowserAppearance(this, dayNightViewModel.isNightModeEnforced()) {
                        analyticsManager.recordInteraction(screen, "dark_mode", if (it) "ON" else "OFF")
                        PreferenceManager.getDefaultSharedPreferences(context)
                                .edit()
                                .putBoolean("Tenta.Key.NightMode.Enforced", it)
                                .apply()
                        // Turning the toggle on forces night mode. Turning it off uses
                        // battery-based night mode below Android Q and follows the system setting
                        // from Q onward; for example, off on API 28 gives MODE_NIGHT_AUTO_BATTERY.
                        val mode = when {
                            it -> AppCompatDelegate.MODE_NIGHT_YES
                            Build.VERSION.SDK_INT < Build.VERSION_CODES.Q -> AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
                            else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                        }
                        // Log message; built but not emitted
                        val message: () -> String = {
                            "switching night mode ${if (it) "ON" else "OFF"}: " +
                                    "${DayNightViewModel.modeString(AppCompatDelegate.getDefaultNightMode())} -> ${DayNightViewModel.modeString(mode)}"
                        }
                        // This runs after the preference write, so the stored flag already matches
                        // when AppCompat recreates activities for the new mode.
                        AppCompatDelegate.setDefaultNightMode(mode)
                    }
                }
            }
        }
        return view
    }
}
