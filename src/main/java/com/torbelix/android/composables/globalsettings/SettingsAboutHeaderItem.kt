/*
 * Draws the About section header of the settings list through GlobalHeader, using the settings
 * subtitle style and the secondary on-background color.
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
fun LazyItemScope.SettingsAboutHeaderItem() {
    // Both paddings are read from dimension resources, so they follow the current configuration;
    // the test tag lets UI tests find this header.
    GlobalHeader(
        Modifier
            .testTag("about_header"),
        R.string.about_title,
        style = settingsType.subtitle2,
        color = ASBTheme.colors.onBackgroundSecondary,
        paddingTop = dimensionResource(R.dimen.header_padding_top),
        paddingBottom = dimensionResource(R.dimen.header_padding_bottom),
    )
}
