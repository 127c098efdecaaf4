/*
 * Builds a horizontally scrollable row of up to two device-wide widget preview cards, bar and box,
 * as a single lazy list item. Each card appears only when its AppWidgetType reports available().
 * Each card's click handler is an action object built from the onAddToHomePageClick callback,
 * appWidgetManager and darkTheme held by the class. The class keeps no mutable state of its own;
 * the scroll position comes from rememberScrollState during composition.
 */
package com.torbelix.android.composables.globalsettings.appwidgets

import android.appwidget.AppWidgetProvider
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.torbelix.android.widgets.AppWidgetManager
import com.torbelix.android.widgets.AppWidgetType

/**
 * The callback is never called here; it is only handed on to the click action objects together
 * with the manager and theme flag.
 */
internal class DeviceWideWidgetsItem(
    private val testTag: String,
    private val onAddToHomePageClick: (Class<out AppWidgetProvider>?, Boolean, String, String) -> Unit,
    private val appWidgetManager: AppWidgetManager,
    private val darkTheme: Boolean,
) {

    /**
     * An operator extension on LazyItemScope, so a caller with that receiver in scope can invoke
     * an instance like a function.
     */
    @Composable
    operator fun LazyItemScope.invoke() =
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // Availability is checked again on every recomposition, so the row can hold no card,
            // one card or both.
            if (AppWidgetType.DeviceWideBar.available()) {
                AppWidget(
                    modifier = Modifier.weight(1f),
                    painter = painterResource(com.torbelix.android.widgets.R.drawable.preview_dw_widget),
                    title = stringResource(com.torbelix.android.ui.R.string.settings_widget_dw_bar_dimen),
                    onClick = AddDeviceWideBarAction(onAddToHomePageClick, appWidgetManager, darkTheme),
                    testTag = "${testTag}_bar_widget",
                )
            }
            if (AppWidgetType.DeviceWideBox.available()) {
                // The spacer sits inside the box branch, so it appears only when the box card does
                // and always comes directly before it.
                Spacer(modifier = Modifier.width(dimensionResource(com.torbelix.android.ui.R.dimen.appwidgets_padding_med)))
                AppWidget(
                    modifier = Modifier.weight(1f),
                    painter = painterResource(com.torbelix.android.widgets.R.drawable.preview_dw_widget_box),
                    title = stringResource(com.torbelix.android.ui.R.string.settings_widget_dw_box_dimen),
                    onClick = AddDeviceWideBoxAction(onAddToHomePageClick, appWidgetManager, darkTheme),
                    testTag = "${testTag}_box_widget",
                )
            }
        }

}
