/*
 * Click action object that, when invoked, looks up the device-wide bar widget provider and passes
 * it to the add-to-home-page callback with a fixed flag, a label and a theme name.
 */
package com.torbelix.android.composables.globalsettings.appwidgets

import android.appwidget.AppWidgetProvider
import com.torbelix.android.widgets.AppWidgetManager
import com.torbelix.android.widgets.AppWidgetType

class AddDeviceWideBarAction(
    private val onAddToHomePageClick: (Class<out AppWidgetProvider>?, Boolean, String, String) -> Unit,
    private val appWidgetManager: AppWidgetManager,
    private val darkTheme: Boolean
): () -> Unit {
    override fun invoke() {
        onAddToHomePageClick(
            appWidgetManager.getWidgetProvider(AppWidgetType.DeviceWideBar),
            true,
            "add_dw_bar",
            if (darkTheme) "dark" else "light"
        )
    }

}
