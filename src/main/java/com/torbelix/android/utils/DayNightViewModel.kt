/*
 * Reads a stored enforced-night-mode flag and uses it to apply or report night mode. initApp,
 * given the Application, switches the app-wide AppCompat default to night when the flag is set.
 * The view model reads the same key through its own SharedPreferences on every isNightModeEnforced
 * call. modeString labels mode values, and isNightModeInternal reads the night bits of a context's
 * configuration.
 */
package com.torbelix.android.utils

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_UNSPECIFIED
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES
import androidx.lifecycle.ViewModel
import androidx.preference.PreferenceManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/// Reads the enforced night mode preference and tells whether night mode is active
@HiltViewModel
class DayNightViewModel @Inject constructor(
    @ApplicationContext app: Context
) : ViewModel() {
    companion object {
        /**
         * The first matching branch wins. A- labels are AppCompatDelegate modes and C- labels are
         * Configuration night bits, so MODE_NIGHT_YES gives "[A-YES 2]".
         */
        @JvmStatic
        fun modeString(mode: Int) = when(mode) {
            MODE_NIGHT_NO -> "[A-NO $mode]"
            MODE_NIGHT_UNSPECIFIED -> "[A-UNSPECIFIED $mode]"
            MODE_NIGHT_FOLLOW_SYSTEM -> "[A-SYSTEM $mode]"
            MODE_NIGHT_AUTO_BATTERY -> "[A-BATTERY $mode]"
            MODE_NIGHT_YES -> "[A-YES $mode]"
            AppCompatDelegate.MODE_NIGHT_AUTO_TIME -> "[C-UNDEFINED $mode]"
            Configuration.UI_MODE_NIGHT_YES -> "[C-YES $mode]"
            Configuration.UI_MODE_NIGHT_NO -> "[C-NO $mode]"
            else -> "[UNKNOWN MODE $mode]"
        }

        private fun isNightModeInternal(context: Context?) : Boolean {
            val uiMode = context?.resources?.configuration?.uiMode ?: Configuration.UI_MODE_NIGHT_UNDEFINED
            // Masking drops the UI type bits, so uiMode 0x21 masks to UI_MODE_NIGHT_YES and yields
            // true; a null context or an undefined value yields false.
            return when (uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_YES -> true
                Configuration.UI_MODE_NIGHT_NO -> false
                Configuration.UI_MODE_NIGHT_UNDEFINED -> false
                else -> false
            }
        }

        @JvmStatic
        fun initApp(app: Application) {
            // The default mode is only ever forced to night here; when the flag is false or absent
            // the current default is left unchanged.
            val isEnforceEnabled = PreferenceManager.getDefaultSharedPreferences(app).getBoolean("Tenta.Key.NightMode.Enforced", false)
            if (isEnforceEnabled) {
                AppCompatDelegate.setDefaultNightMode(MODE_NIGHT_YES)
            }
        }
    }
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)

    /**
     * Property initializers and init blocks run in declaration order, so prefs is already assigned
     * when isNightModeEnforced is called here; moving this block above prefs would break that.
     */
    init {
        val currentMode = AppCompatDelegate.getDefaultNightMode();
        {"initing VM with current mode ${modeString(currentMode)} (${if (isNightModeEnforced() || isNightModeInternal(app)) "night" else "day"}) from ${hashCode()}"}
    }

    /**
     * A missing key counts as not enforced.
     */
    fun isNightModeEnforced() = prefs.getBoolean("Tenta.Key.NightMode.Enforced", false)
}
