/*
 * Renders the app widgets screen as a themed, padded lazy list tagged main_block, whose items come
 * from AppWidgetsLazyContent. AppWidgetsScreenContent builds an AppWidgetsBody from its four
 * arguments and calls it at once, so those arguments reach the list content unchanged.
 */
package com.torbelix.android.composables.globalsettings.appwidgets

import android.appwidget.AppWidgetProvider
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.widgets.AppWidgetManager

/**
 * A composable function object: its four constructor values are only forwarded, and invoke draws
 * the list.
 */
private class AppWidgetsBody(
    private val dwVpnAvailable: Boolean,
    private val onAddToHomePageClick: (Class<out AppWidgetProvider>?, Boolean, String, String) -> Unit,
    private val appWidgetManager: AppWidgetManager,
    private val darkTheme: Boolean
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    // Background comes before padding, so the theme colour also fills the padded margin.
    LazyColumn(
      modifier = Modifier
        .background(ASBTheme.colors.background)
        .padding(dimensionResource(R.dimen.appwidgets_padding_med))
        .testTag("main_block"),
      content = AppWidgetsLazyContent(dwVpnAvailable, onAddToHomePageClick, appWidgetManager, darkTheme)
    )
  }
}

/** The app widgets screen's list, from the same four arguments. */
@Composable
internal fun AppWidgetsScreenContent(
    dwVpnAvailable: Boolean,
    onAddToHomePageClick: (Class<out AppWidgetProvider>?, Boolean, String, String) -> Unit,
    appWidgetManager: AppWidgetManager,
    darkTheme: Boolean
) = AppWidgetsBody(dwVpnAvailable, onAddToHomePageClick, appWidgetManager, darkTheme)()
