/*
 * Resolves the install summary string and hands it to AppWidgetsSubtitle from a lazy item, the
 * same way BlogNewsSubtitle does.
 */
package com.torbelix.android.composables.globalsettings.appwidgets

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.res.stringResource

import com.torbelix.android.ui.R

/**
 * Subtitle of the search widgets install group.
 */
@Stable
internal class SearchInstallSubtitle(
    private val testTag: String
) {
    @Composable
    operator fun LazyItemScope.invoke() {

    // The "_description" suffix is the same as in BlogNewsSubtitle, so only the base testTag
    // passed in tells the two groups apart.
    AppWidgetsSubtitle(
        text = stringResource(id = R.string.settings_widget_search_install_summary),
        testTag = "${testTag}_description"
    )
}
}
