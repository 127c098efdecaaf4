/*
 * Draws the blog news widget entry of a lazy list. Its invoke operator is an extension on
 * LazyItemScope, so it can only be called inside a lazy item block. The preview's click hands the
 * caller's onAddToHomePageClick four values: the BlogNews provider class, true, the key
 * "add_blog_news" and a theme label.
 */
package com.torbelix.android.composables.globalsettings.appwidgets

import android.appwidget.AppWidgetProvider

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.torbelix.android.ui.R
import com.torbelix.android.widgets.AppWidgetManager
import com.torbelix.android.widgets.AppWidgetType

/** Row with the blog news widget preview and its add-to-home-screen action */
@Stable
internal class BlogNewsItem(

    private val testTag: String,
    private val onAddToHomePageClick: (Class<out AppWidgetProvider>?, Boolean, String, String) -> Unit,
    private val appWidgetManager: AppWidgetManager,
    private val darkTheme: Boolean
) {
    @Composable
    operator fun LazyItemScope.invoke() {

    // fillMaxWidth(0.5f) takes half the width the list offers, and with a single child
    // SpaceBetween leaves that child at the start.
    Row(
        modifier = Modifier.fillMaxWidth(0.5f),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {

        // The provider lookup runs inside onClick, so it happens on each tap rather than during
        // composition, and a null result goes to the callback unchanged.
        AppWidget(
            modifier = Modifier,
            painter = painterResource(id = com.torbelix.android.widgets.R.drawable.preview_blog_news_widget),
            title = stringResource(id = R.string.settings_widget_blog_news_dimen),
            onClick = {
                onAddToHomePageClick(
                    appWidgetManager.getWidgetProvider(AppWidgetType.BlogNews),
                    true,
                    "add_blog_news",
                    if(darkTheme) "dark" else "light"
                )
            },
            testTag = "${testTag}_widget"
        )
    }
}
}
