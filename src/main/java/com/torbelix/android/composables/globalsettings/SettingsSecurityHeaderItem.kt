/*
 * Draws the security features section header of the settings list with GlobalHeader, using the
 * subtitle style and secondary on-background color.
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
fun LazyItemScope.SettingsSecurityHeaderItem() {
    // The title resource name security_features_ttile must match the string declared in the
    // resources, and "security_header" is the tag UI tests look up.
    GlobalHeader(
        Modifier
            .testTag("security_header"),
        R.string.security_features_ttile,
        style = settingsType.subtitle2,
        color = ASBTheme.colors.onBackgroundSecondary,
        paddingTop = dimensionResource(R.dimen.header_padding_top),
        paddingBottom = dimensionResource(R.dimen.header_padding_bottom),
    )
}
