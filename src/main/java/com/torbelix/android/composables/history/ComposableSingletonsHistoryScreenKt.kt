/*
 * Holds fixed composable lambdas for a history screen: a back arrow, a more-options icon, two
 * menu-row labels and the empty-history message. Each lambda is built once, when the object
 * initializes, so the same instance can fill a slot on every recomposition. Theme colors and
 * resource strings are read only when a lambda runs inside composition, not at creation.
 */
package com.torbelix.android.composables.history

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.zoneHistoryType

object ComposableSingletonsHistoryScreenKt {
    /**
     * The localized back string doubles as the icon's accessibility description.
     */
    internal val backIcon: @Composable () -> Unit =
        {
            Icon(
                imageVector = Icons.Filled.ArrowBack,
                tint = ASBTheme.colors.onSurface,
                contentDescription = stringResource(id = R.string.back)
            )
        }

    /**
     * The RowScope receiver lets this fill a row-based content slot such as a menu item; the text
     * itself calls nothing on the scope.
     */
    internal val clearHistoryLabel: @Composable RowScope.() -> Unit =
        {
            androidx.compose.material.Text(
                text = stringResource(id = R.string.history_popup_clear_history),
                color = ASBTheme.colors.onSurface
            )
        }

    /**
     * The AnimatedVisibilityScope receiver makes this usable only as AnimatedVisibility content.
     * Padding covers start, top and bottom, leaving the end edge bare.
     */
    internal val emptyHistoryContent: @Composable AnimatedVisibilityScope.() -> Unit =
        {
            Box(
                Modifier
                    .fillMaxSize()
                    .padding(
                        start = dimensionResource(id = R.dimen.history_padding),
                        top = dimensionResource(id = R.dimen.history_padding),
                        bottom = dimensionResource(id = R.dimen.history_padding)
                    )
                    .verticalScroll(state = rememberScrollState())
            ) {
                // It uses onBackground rather than onSurface because the message sits directly on
                // the screen background.
                androidx.compose.material.Text(
                    text = stringResource(id = R.string.history_no_history),
                    color = ASBTheme.colors.onBackground,
                    style = zoneHistoryType.body1
                )
            }
        }

    /**
     * A null contentDescription marks the icon as decorative. The background comes before padding,
     * so the fill also covers the padded ring.
     */
    internal val moreIcon: @Composable () -> Unit =
        {
            Icon(
                imageVector = Icons.Filled.MoreVert,
                modifier = Modifier
                    .background(ASBTheme.colors.background)
                    .padding(dimensionResource(id = R.dimen.zone_history_widget_image_padding)),
                tint = ASBTheme.colors.onBackground,
                contentDescription = null
            )
        }

    /**
     * This mirrors clearHistoryLabel, showing a different string.
     */
    internal val openInNewTabLabel: @Composable RowScope.() -> Unit =
        {
            androidx.compose.material.Text(
                text = stringResource(id = R.string.history_popup_opennewtab),
                color = ASBTheme.colors.onSurface
            )
        }
}
