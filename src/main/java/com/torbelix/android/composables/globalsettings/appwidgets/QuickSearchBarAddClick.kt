/*
 * Works as a no-argument click handler: the function type is delegated to a lambda that looks up
 * the QuickSearchBar provider on each call and forwards it to onAddToHomePageClick.
 */
package com.torbelix.android.composables.globalsettings.appwidgets

import android.appwidget.AppWidgetProvider

import androidx.compose.runtime.Stable

import com.torbelix.android.widgets.AppWidgetManager
import com.torbelix.android.widgets.AppWidgetType

@Stable
internal class QuickSearchBarAddClick(
    private val onAddToHomePageClick: (Class<out AppWidgetProvider>?, Boolean, String, String) -> Unit,
    private val appWidgetManager: AppWidgetManager,
    private val darkTheme: Boolean
) : () -> Unit by {

    /**
     * Passes false here, where the blog news item passes true.
     */
    onAddToHomePageClick(
        appWidgetManager.getWidgetProvider(AppWidgetType.QuickSearchBar),
        false,
        "add_search_bar",
        if(darkTheme) "dark" else "light"
    )
}
