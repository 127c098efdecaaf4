/*
 * Draws the general features section header of the settings list through GlobalHeader, styled like
 * the other section headers.
 */
package com.torbelix.android.composables.globalsettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import com.torbelix.android.composables.commons.GlobalHeader
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.settingsType

@Composable
fun LazyItemScope.SettingsGeneralHeaderItem() {
    // Style, color and both paddings match the About, Dev and Security headers, so changing the
    // shared resources moves all of them together.
    GlobalHeader(
        Modifier
            .testTag("general_header"),
        R.string.general_features_title,
        style = settingsType.subtitle2,
        color = ASBTheme.colors.onBackgroundSecondary,
        paddingTop = dimensionResource(R.dimen.header_padding_top),
        paddingBottom = dimensionResource(R.dimen.header_padding_bottom),
    )
}
