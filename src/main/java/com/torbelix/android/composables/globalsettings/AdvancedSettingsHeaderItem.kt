/*
 * Draws the advanced settings list header by handing GlobalHeader the security settings title and
 * a test tag.
 */
package com.torbelix.android.composables.globalsettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.torbelix.android.composables.commons.GlobalHeader
import com.torbelix.android.ui.R

@Composable
fun LazyItemScope.AdvancedSettingsHeaderItem() {

    // No style, color or padding is passed, so GlobalHeader's own defaults decide them.
    GlobalHeader(
        Modifier
            .testTag("advanced_settings_header"),
        R.string.security_settings_title
    )
}
