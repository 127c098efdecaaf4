/*
 * Draws the developer section header of the settings list with GlobalHeader, in the subtitle
 * style, secondary color and shared header paddings.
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
fun LazyItemScope.SettingsDevHeaderItem() {
    // The paddings come from the same header dimension resources as the other section headers, so
    // the spacing stays alike across them.
    GlobalHeader(
        Modifier
            .testTag("dev_header"),
        R.string.settings_developer_title,
        style = settingsType.subtitle2,
        color = ASBTheme.colors.onBackgroundSecondary,
        paddingTop = dimensionResource(R.dimen.header_padding_top),
        paddingBottom = dimensionResource(R.dimen.header_padding_bottom),
    )
}
