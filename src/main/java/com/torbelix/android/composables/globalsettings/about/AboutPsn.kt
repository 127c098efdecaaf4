/*
 * Renders the PSN section heading of the About list through the shared header, in h3 About type
 * and the secondary color.
 */
package com.torbelix.android.composables.globalsettings.about

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.torbelix.android.composables.commons.GlobalHeader
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.aboutType

/**
 * Styled the same as AboutEndPoint; only the string resource differs.
 */
@Composable
fun LazyItemScope.AboutPsn() {
    GlobalHeader(
        text = R.string.settings_about_psn,
        style = aboutType.h3,
        color = ASBTheme.colors.onBackgroundSecondary)
}
