/*
 * Works as a no-argument click handler whose delegated lambda looks up the QuickSearchBoxNeutral
 * provider on every call, so the instance keeps no provider.
 */
package com.torbelix.android.composables.globalsettings.appwidgets

import android.appwidget.AppWidgetProvider

import androidx.compose.runtime.Stable

import com.torbelix.android.widgets.AppWidgetManager
import com.torbelix.android.widgets.AppWidgetType

@Stable
internal class QuickSearchBoxNeutralAddClick(
    private val onAddToHomePageClick: (Class<out AppWidgetProvider>?, Boolean, String, String) -> Unit,
    private val appWidgetManager: AppWidgetManager,
    private val darkTheme: Boolean
) : () -> Unit by {

    /**
     * A null provider is passed on as it is, because the callback takes a nullable class, and
     * darkTheme maps to "dark" or "light".
     */
    onAddToHomePageClick(
        appWidgetManager.getWidgetProvider(AppWidgetType.QuickSearchBoxNeutral),
        false,
        "add_search_box_neutral",
        if(darkTheme) "dark" else "light"
    )
}
