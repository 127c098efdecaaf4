/*
 * Supplies two list-item composables for the appearance settings list: a full-width gap painted in
 * the theme background, and a header in the accent colour. Both take their size from the same
 * security_and_settings_padding dimension. As LazyItemScope extensions they can only be called
 * inside a lazy list's item block.
 */
package com.torbelix.android.composables.globalsettings.browserappearance

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import com.torbelix.android.composables.commons.GlobalHeader
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import androidx.compose.foundation.layout.Spacer

@Composable
internal fun LazyItemScope.BrowserAppearanceSpacer() {
    // The background is applied after the width and height, so it fills exactly the padded gap.
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.security_and_settings_padding))
            .background(ASBTheme.colors.background)
    )
}

@Composable
internal fun LazyItemScope.BrowserAppearanceHeader() {
    // The "header" test tag lets UI tests find this row.
    GlobalHeader(
        modifier = Modifier.testTag("header"),
        text = R.string.settings_appearance_themes_header,
        color = ASBTheme.colors.accent,
        paddingStart = dimensionResource(id = R.dimen.security_and_settings_padding),
        paddingTop = dimensionResource(id = R.dimen.security_and_settings_padding),
    )
}
