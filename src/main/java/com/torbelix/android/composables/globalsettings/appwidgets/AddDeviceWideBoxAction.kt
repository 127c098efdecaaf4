/*
 * Invokable click handler for the device-wide box widget: it gets that provider from the widget
 * manager and hands it to the shared add-to-home-page callback.
 */
package com.torbelix.android.composables.globalsettings.appwidgets

import android.appwidget.AppWidgetProvider
import com.torbelix.android.widgets.AppWidgetManager
import com.torbelix.android.widgets.AppWidgetType

class AddDeviceWideBoxAction(
    private val onAddToHomePageClick: (Class<out AppWidgetProvider>?, Boolean, String, String) -> Unit,
    private val appWidgetManager: AppWidgetManager,
    private val darkTheme: Boolean
): () -> Unit {
    override fun invoke() {
        // Arguments are positional: the provider class, the flag true, the label "add_dw_box",
        // then "dark" or "light" chosen by darkTheme.
        onAddToHomePageClick(
            appWidgetManager.getWidgetProvider(AppWidgetType.DeviceWideBox),
            true,
            "add_dw_box",
            if (darkTheme) "dark" else "light"
        )
    }

}
