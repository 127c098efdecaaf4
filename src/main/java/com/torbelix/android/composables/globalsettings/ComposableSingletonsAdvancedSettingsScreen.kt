package com.torbelix.android.composables.globalsettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// List item content for the advanced settings header
internal val advancedSettingsHeader: @Composable LazyItemScope.() -> Unit = {
    AdvancedSettingsHeaderItem()
}
