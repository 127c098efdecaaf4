/*
 * Draws the blog news group heading through AppWidgetsTitle, and can only be called inside a lazy
 * list item.
 */
package com.torbelix.android.composables.globalsettings.appwidgets

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.res.stringResource

import com.torbelix.android.ui.R

@Stable
internal class BlogNewsTitle(
    private val testTag: String
) {
    @Composable
    operator fun LazyItemScope.invoke() {

    // Appends "_title" to the base tag, so "widgets" yields "widgets_title".
    AppWidgetsTitle(
        text = stringResource(id = R.string.settings_widget_blog_news_title),
        testTag = "${testTag}_title"
    )
}
}
