/*
 * Lazy-list item that shows the device-wide widgets heading through AppWidgetsTitle.
 */
package com.torbelix.android.composables.globalsettings.appwidgets

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.torbelix.android.ui.R

/**
 * Item class for Device-wide widgets title
 */
class DeviceWideTitle(
    private val testTag: String,
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        // The suffix turns a base tag of "aw" into "aw_title".
        AppWidgetsTitle(stringResource(R.string.settings_widget_dw_title), testTag + "_title")
    }
}
