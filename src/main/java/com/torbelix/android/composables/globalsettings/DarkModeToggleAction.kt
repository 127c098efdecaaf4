/*
 * Flips dark mode: each call reads isNightModeEnforced at that moment and passes its inverse, so
 * true becomes toggleDarkMode(false).
 */
package com.torbelix.android.composables.globalsettings

import com.torbelix.android.fragments.main.settings.SettingsViewModel

/**
 * Switches dark mode on/off.
 */
internal class DarkModeToggleAction(
    private val settingsVM: SettingsViewModel
) : () -> Unit {
    override fun invoke() = settingsVM.toggleDarkMode(!settingsVM.isNightModeEnforced)
}
