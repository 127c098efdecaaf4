/*
 * Renders the version section heading of the About list through the shared header, with a test
 * tag.
 */
package com.torbelix.android.composables.globalsettings.about

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import com.torbelix.android.composables.commons.GlobalHeader
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.aboutType

/**
 * UI tests look this heading up by the "version_header" tag. The style and color match the
 * endpoint and PSN headings.
 */
@Composable
fun LazyItemScope.AboutVersionHeader() = GlobalHeader(
    modifier = Modifier.testTag("version_header"),
    text = R.string.settings_about_version,
    style = aboutType.h3,
    color = ASBTheme.colors.onBackgroundSecondary)
