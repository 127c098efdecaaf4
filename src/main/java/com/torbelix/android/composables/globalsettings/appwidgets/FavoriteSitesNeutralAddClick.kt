/*
 * Click handler that asks appWidgetManager for the FavoriteSitesNeutral provider and passes it to
 * onAddToHomePageClick.
 */
package com.torbelix.android.composables.globalsettings.appwidgets

import android.appwidget.AppWidgetProvider
import com.torbelix.android.widgets.AppWidgetManager
import com.torbelix.android.widgets.AppWidgetType

/**
 * Implementing () -> Unit lets an instance be passed straight in as an onClick lambda.
 */
internal class FavoriteSitesNeutralAddClick(
    private val onAddToHomePageClick: (Class<out AppWidgetProvider>?, Boolean, String, String) -> Unit,
    private val appWidgetManager: AppWidgetManager,
    private val darkTheme: Boolean
) : () -> Unit {
    override fun invoke() {
        // The last argument is "dark" when darkTheme is true, otherwise "light".
        onAddToHomePageClick(
            appWidgetManager.getWidgetProvider(AppWidgetType.FavoriteSitesNeutral),
            true,
            "add_fav_sites_neutral",
            if (darkTheme) "dark" else "light",
        )
    }
}
