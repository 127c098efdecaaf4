/*
 * Lazy-list item that shows the device-wide widgets install summary as a subtitle, with a test tag
 * built from the caller's tag.
 */
package com.torbelix.android.composables.globalsettings.appwidgets

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.torbelix.android.ui.R

/**
 * Item class for Device-wide widgets description
 */
class DeviceWideSubtitle(
    private val testTag: String,
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        // The tag is testTag plus "_description", so a base of "aw" gives "aw_description".
        AppWidgetsSubtitle(
            stringResource(R.string.settings_widget_dw_install_summary),
            testTag + "_description"
        )
    }
}
