/*
 * Two composable lambdas each render a GlobalHeader in the theme's accent color, with the default
 * widget padding below it. They differ only in title string and test tag, and their LazyItemScope
 * receiver lets either be passed as a lazy list item's content.
 */
package com.torbelix.android.composables.globalsettings.dwvpn

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource

import com.torbelix.android.composables.commons.GlobalHeader
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.R

/**
 * Tests find this header by the tag connection_header, so changing that tag breaks any test that
 * looks it up.
 */
internal val connectionHeader: @Composable LazyItemScope.() -> Unit = {
    GlobalHeader(
        modifier = Modifier.testTag("connection_header"),
        text = R.string.dw_connection_settings,
        color = ASBTheme.colors.accent,
        paddingBottom = dimensionResource(R.dimen.widget_padding_default)
    )
}

/**
 * Same as connectionHeader except title and tag. The tags must stay distinct so tests can tell the headers
 * apart.
 */
internal val widgetHeader: @Composable LazyItemScope.() -> Unit = {
    GlobalHeader(
        modifier = Modifier.testTag("widget_header"),
        text = R.string.settings_widget_dw_title,
        color = ASBTheme.colors.accent,
        paddingBottom = dimensionResource(R.dimen.widget_padding_default)
    )
}
