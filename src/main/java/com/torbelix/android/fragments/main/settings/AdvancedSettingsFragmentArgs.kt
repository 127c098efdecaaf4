package com.torbelix.android.fragments.main.settings

import android.os.Bundle
import androidx.navigation.NavArgs

/** The advanced settings' argument, as MainNavigationDirections.actionGlobalToAdvancedSettings writes it ("zone_id", -1 when none). */
data class AdvancedSettingsFragmentArgs(
    val zoneId: Long = -1L
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AdvancedSettingsFragmentArgs =
            AdvancedSettingsFragmentArgs(if (bundle.containsKey("zone_id")) bundle.getLong("zone_id") else -1L)
    }
}
