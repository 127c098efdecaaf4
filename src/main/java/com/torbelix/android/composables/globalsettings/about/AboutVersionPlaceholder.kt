/*
 * Shows the version line as a formatted string resource in h1 About type, padded with dimension
 * resources.
 */
package com.torbelix.android.composables.globalsettings.about

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource

import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.aboutType

/**
 * stringResource fills the resource's format specifiers by position with "1.0.2" and then 5090.
 * The first specifier must therefore accept a string and the second a number. UI tests find the
 * line by the "version" tag.
 */
@Composable
fun LazyItemScope.AboutVersionPlaceholder() = Text(
    modifier = Modifier
        .padding(
            horizontal = dimensionResource(id = R.dimen.gs_header_padding),
            vertical = dimensionResource(id = R.dimen.gs_padding_header))
        .testTag(tag = "version"),
    text = stringResource(
        id = R.string.settings_about_version_placeholder,
        "1.0.2",
        5090
    ),
    color = ASBTheme.colors.onBackground,
    style = aboutType.h1
)
