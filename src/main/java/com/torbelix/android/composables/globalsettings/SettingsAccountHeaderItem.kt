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

/**
 * Account section header, found in tests by its test tag.
 */
@Composable
fun LazyItemScope.SettingsAccountHeaderItem() {
    // Only paddingBottom is given; unlike the other section headers, top padding stays at
    // GlobalHeader's default.
    GlobalHeader(
        Modifier
            .testTag("account_header"),
        R.string.account_title,
        style = settingsType.subtitle2,
        color = ASBTheme.colors.onBackgroundSecondary,
        paddingBottom = dimensionResource(R.dimen.header_padding_bottom)
    )
}
