/*
 * Draws the blog news group's summary text through AppWidgetsSubtitle, from inside a lazy list
 * item.
 */
package com.torbelix.android.composables.globalsettings.appwidgets

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.res.stringResource

import com.torbelix.android.ui.R

@Stable
internal class BlogNewsSubtitle(
    private val testTag: String
) {
    @Composable
    operator fun LazyItemScope.invoke() {

    // A "_description" suffix is added to the base tag, so "widgets" becomes
    // "widgets_description".
    AppWidgetsSubtitle(
        text = stringResource(id = R.string.settings_widget_blog_news_summary),
        testTag = "${testTag}_description"
    )
}
}
