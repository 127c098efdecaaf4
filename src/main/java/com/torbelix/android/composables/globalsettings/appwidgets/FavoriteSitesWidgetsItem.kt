/*
 * Builds a horizontally scrollable row of up to two favourite-sites widget preview cards, green
 * and neutral, as one lazy list item. Each card shows only when its AppWidgetType reports
 * available(). Its click handler is a FavoriteSitesAddClick or FavoriteSitesNeutralAddClick built
 * from the callback, manager and theme flag the class holds. Both cards share one title string and
 * differ only in preview drawable, click handler and test tag suffix.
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

internal class FavoriteSitesWidgetsItem(
    private val testTag: String,
    private val onAddToHomePageClick: (Class<out AppWidgetProvider>?, Boolean, String, String) -> Unit,
    private val appWidgetManager: AppWidgetManager,
    private val darkTheme: Boolean,
) {

    /**
     * An operator extension on LazyItemScope, so it can only be invoked inside a lazy list item;
     * scroll state is remembered for the composition.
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
            // available() is checked on every recomposition, so the row may hold zero, one or two
            // cards.
            if (AppWidgetType.FavoriteSites.available()) {
                // The _box_green_widget tag suffix lets UI tests tell this card apart from the
                // _box_gray_widget one.
                AppWidget(
                    modifier = Modifier.weight(1f),
                    painter = painterResource(com.torbelix.android.widgets.R.drawable.preview_fav_sites_widget),
                    title = stringResource(com.torbelix.android.ui.R.string.settings_widget_favoirite_sites_dimen),
                    onClick = FavoriteSitesAddClick(onAddToHomePageClick, appWidgetManager, darkTheme),
                    testTag = "${testTag}_box_green_widget",
                )
                // The spacer is emitted together with the green card and follows it, so when both
                // cards are available it separates them.
                Spacer(modifier = Modifier.width(dimensionResource(com.torbelix.android.ui.R.dimen.appwidgets_padding_med)))
            }
            if (AppWidgetType.FavoriteSitesNeutral.available()) {
                AppWidget(
                    modifier = Modifier.weight(1f),
                    painter = painterResource(com.torbelix.android.widgets.R.drawable.preview_fav_sites_widget_neutral),
                    title = stringResource(com.torbelix.android.ui.R.string.settings_widget_favoirite_sites_dimen),
                    onClick = FavoriteSitesNeutralAddClick(onAddToHomePageClick, appWidgetManager, darkTheme),
                    testTag = "${testTag}_box_gray_widget",
                )
            }
        }

}
