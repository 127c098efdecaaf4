/*
 * Works as a no-argument click handler whose delegated lambda fetches the QuickSearchBox provider
 * at each call and hands it, with false, to onAddToHomePageClick.
 */
package com.torbelix.android.composables.globalsettings.appwidgets

import android.appwidget.AppWidgetProvider

import androidx.compose.runtime.Stable

import com.torbelix.android.widgets.AppWidgetManager
import com.torbelix.android.widgets.AppWidgetType

@Stable
internal class QuickSearchBoxAddClick(
    private val onAddToHomePageClick: (Class<out AppWidgetProvider>?, Boolean, String, String) -> Unit,
    private val appWidgetManager: AppWidgetManager,
    private val darkTheme: Boolean
) : () -> Unit by {

    /**
     * Only the provider type and this key differ from QuickSearchBoxNeutralAddClick.
     */
    onAddToHomePageClick(
        appWidgetManager.getWidgetProvider(AppWidgetType.QuickSearchBox),
        false,
        "add_search_box_green",
        if(darkTheme) "dark" else "light"
    )
}
