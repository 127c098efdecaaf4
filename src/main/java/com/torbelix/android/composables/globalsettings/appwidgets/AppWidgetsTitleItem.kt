/*
 * Wraps the title string resource in AppWidgetsTitle so a lazy list can show it as one of its
 * items.
 */
package com.torbelix.android.composables.globalsettings.appwidgets

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

internal class AppWidgetsTitleItem(
    private val testTag: String,
) {

    /**
     * Because the receiver is LazyItemScope, this only runs inside a lazy list item; the test tag
     * gains a _title suffix.
     */
    @Composable
    operator fun LazyItemScope.invoke() =
        AppWidgetsTitle(
            text = stringResource(com.torbelix.android.ui.R.string.settings_widget_favorite_sites_title),
            testTag = "${testTag}_title",
        )
}
