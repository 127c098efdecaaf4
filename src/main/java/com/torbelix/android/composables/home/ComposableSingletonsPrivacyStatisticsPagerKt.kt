/*
 * Collects three composable lambdas for the statistics widget menu: an icon described with the
 * edit string, and configure and remove text labels. Each is stored once as a value, so every
 * caller gets the same instance. Strings, dimensions and colors are still resolved from resources
 * and the theme each time one composes.
 */
package com.torbelix.android.composables.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

object ComposableSingletonsPrivacyStatisticsPagerKt {
    /**
     * Tinted with onBackgroundSecondary, while both labels below use onSurface.
     */
    @Suppress("TestFunctionName", "FunctionName")
    internal val moreIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_more),
            contentDescription = stringResource(id = R.string.edit),
            tint = ASBTheme.colors.onBackgroundSecondary,
        )
    }

    /**
     * The modifier is passed by position as Text's second argument. Its start and end padding come
     * from dimension resources that removeLabel also uses, so changing those dimens moves both
     * labels.
     */
    @Suppress("TestFunctionName", "FunctionName")
    internal val configureLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.stats_widget_configure),
            Modifier.padding(
                start = dimensionResource(id = R.dimen.statistics_widget_padding_horizontal),
                end = dimensionResource(id = R.dimen.statistics_widget_menu_padding_end),
            ),
            color = ASBTheme.colors.onSurface,
        )
    }

    /**
     * Same padding and color as configureLabel; only the string resource differs, so keep the two
     * in step when changing the layout.
     */
    @Suppress("TestFunctionName", "FunctionName")
    internal val removeLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.bm_remove),
            Modifier.padding(
                start = dimensionResource(id = R.dimen.statistics_widget_padding_horizontal),
                end = dimensionResource(id = R.dimen.statistics_widget_menu_padding_end),
            ),
            color = ASBTheme.colors.onSurface,
        )
    }
}
