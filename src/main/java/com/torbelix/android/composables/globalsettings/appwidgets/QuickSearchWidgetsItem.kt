/*
 * Lazy-list item that lays out the quick-search widget previews in one horizontally scrollable
 * row. Each of the three widget types is drawn only when its type reports available(), so the row
 * holds zero to three previews. Each preview gets its own click action object, built from the same
 * callback, widget manager and theme flag, which adds that widget type to the home page when run.
 * Every test tag in the row is the constructor's testTag plus a fixed suffix.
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
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.torbelix.android.widgets.AppWidgetManager
import com.torbelix.android.widgets.AppWidgetType
import com.torbelix.android.ui.R

/**
 * Item class for Widgets -> Add to home page
 */
class QuickSearchWidgetsItem(
    private val testTag: String,
    private val onAddToHomePageClick: (Class<out AppWidgetProvider>?, Boolean, String, String) -> Unit,
    private val appWidgetManager: AppWidgetManager,
    private val darkTheme: Boolean,
) {
    @Composable
    operator fun LazyItemScope.invoke() {

        // Horizontal scroll lets the content grow wider than the screen: each preview is half the
        // screen wide, so two previews plus a spacer already overflow and must be scrolled.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .testTag(testTag + "_widgets"),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            if (AppWidgetType.QuickSearchBar.available()) {
                // Width is half the current screen width in dp, taken from the configuration on
                // recomposition; integer division drops the remainder, so a 411 dp screen gives
                // 205 dp.
                AppWidget(
                    Modifier.width((LocalConfiguration.current.screenWidthDp / 2).dp),
                    painterResource(id = com.torbelix.android.widgets.R.drawable.preview_search_widget),
                    stringResource(R.string.settings_widget_search_install_bar_dimen),
                    QuickSearchBarAddClick(onAddToHomePageClick, appWidgetManager, darkTheme),
                    testTag + "_bar_widget"
                )
                // The gap sits inside the same check as its preview, so an unavailable preview
                // leaves no space behind.
                Spacer(Modifier.width(dimensionResource(R.dimen.appwidgets_padding_med)))
            }
            // The box preview uses its own image and click action but shares its size label with
            // the neutral box below.
            if (AppWidgetType.QuickSearchBox.available()) {
                AppWidget(
                    Modifier.width((LocalConfiguration.current.screenWidthDp / 2).dp),
                    painterResource(id = com.torbelix.android.widgets.R.drawable.preview_search_widget_box),
                    stringResource(R.string.settings_widget_search_install_box_dimen),
                    QuickSearchBoxAddClick(onAddToHomePageClick, appWidgetManager, darkTheme),
                    testTag + "_box_green_widget"
                )
                Spacer(Modifier.width(dimensionResource(R.dimen.appwidgets_padding_med)))
            }
            // The neutral box is the last preview and has no spacer after it; its tag ends in
            // "_box_gray_widget", while the box above ends in "_box_green_widget".
            if (AppWidgetType.QuickSearchBoxNeutral.available()) {
                AppWidget(
                    Modifier.width((LocalConfiguration.current.screenWidthDp / 2).dp),
                    painterResource(id = com.torbelix.android.widgets.R.drawable.preview_search_widget_box_neutral),
                    stringResource(R.string.settings_widget_search_install_box_dimen),
                    QuickSearchBoxNeutralAddClick(onAddToHomePageClick, appWidgetManager, darkTheme),
                    testTag + "_box_gray_widget"
                )
            }
        }
    }
}
