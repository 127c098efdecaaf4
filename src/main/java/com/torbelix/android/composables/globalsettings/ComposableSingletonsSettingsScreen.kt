package com.torbelix.android.composables.globalsettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// List item contents for the section headers of the settings screen
internal val settingsLambda1: @Composable LazyItemScope.() -> Unit = {
    SettingsAccountHeaderItem()
}

/**
 * Numbered in section order: account, security, general, about, dev. Held as top-level values so
 * each list item reuses one lambda instance.
 */
internal val settingsLambda2: @Composable LazyItemScope.() -> Unit = {
    SettingsSecurityHeaderItem()
}

internal val settingsLambda3: @Composable LazyItemScope.() -> Unit = {
    SettingsGeneralHeaderItem()
}

internal val settingsLambda4: @Composable LazyItemScope.() -> Unit = {
    SettingsAboutHeaderItem()
}

internal val settingsLambda5: @Composable LazyItemScope.() -> Unit = {
    SettingsDevHeaderItem()
}
