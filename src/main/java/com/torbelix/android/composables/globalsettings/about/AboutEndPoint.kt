/*
 * Renders the endpoint section heading of the About list through the shared header, in h3 About
 * type and the secondary on-background color.
 */
package com.torbelix.android.composables.globalsettings.about

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.torbelix.android.composables.commons.GlobalHeader
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.aboutType

/**
 * As a LazyItemScope extension, it can only be called from inside a lazy list item's content.
 */
@Composable
fun LazyItemScope.AboutEndPoint() {
    GlobalHeader(
        text = R.string.settings_about_end_point,
        style = aboutType.h3,
        color = ASBTheme.colors.onBackgroundSecondary)
}
