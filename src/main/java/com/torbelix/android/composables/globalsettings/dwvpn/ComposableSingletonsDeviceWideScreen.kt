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
 * Runs in LazyItemScope, so it can only be placed as lazy list item content. The testTag lets UI
 * tests find this header.
 */
internal val lambda1: @Composable LazyItemScope.() -> Unit = {
    GlobalHeader(
        modifier = Modifier.testTag("connection_header"),
        title = R.string.dw_connection_settings,
        titleColor = ASBTheme.colors.accent,
        bottomPadding = dimensionResource(R.dimen.widget_padding_default)
    )
}

/**
 * Same as lambda1 except title and tag. The tags must stay distinct so tests can tell the headers
 * apart.
 */
internal val lambda2: @Composable LazyItemScope.() -> Unit = {
    GlobalHeader(
        modifier = Modifier.testTag("widget_header"),
        title = R.string.settings_widget_dw_title,
        titleColor = ASBTheme.colors.accent,
        bottomPadding = dimensionResource(R.dimen.widget_padding_default)
    )
}
