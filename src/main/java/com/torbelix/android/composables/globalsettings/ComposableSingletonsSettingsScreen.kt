package com.torbelix.android.composables.globalsettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// List item contents for the section headers of the settings screen
internal val accountHeader: @Composable LazyItemScope.() -> Unit = {
    SettingsAccountHeaderItem()
}

/**
 * Declared in section order: account, security, general, about, dev. Held as top-level values so
 * each list item reuses one lambda instance.
 */
internal val securityHeader: @Composable LazyItemScope.() -> Unit = {
    SettingsSecurityHeaderItem()
}

internal val generalHeader: @Composable LazyItemScope.() -> Unit = {
    SettingsGeneralHeaderItem()
}

internal val aboutHeader: @Composable LazyItemScope.() -> Unit = {
    SettingsAboutHeaderItem()
}

internal val devHeader: @Composable LazyItemScope.() -> Unit = {
    SettingsDevHeaderItem()
}
