/*
 * Resolves the install title string and passes it to AppWidgetsTitle from within a lazy list item.
 */
package com.torbelix.android.composables.globalsettings.appwidgets

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.res.stringResource

import com.torbelix.android.ui.R

/**
 * Title of the search widgets install group.
 */
@Stable
internal class SearchInstallTitle(
    private val testTag: String
) {
    @Composable
    operator fun LazyItemScope.invoke() {
    // The text is passed by position and testTag by name, so a base tag of "search" produces
    // "search_title".
    AppWidgetsTitle(
        stringResource(id = R.string.settings_widget_search_install_title),
        testTag = "${testTag}_title"
    )
}
}
