/*
 * Shows the message for a whitelist with no sites, using the background content colour and the
 * whitelist subtitle2 style. Because it extends AnimatedVisibilityScope, it can only be called
 * inside AnimatedVisibility content.
 */
package com.torbelix.android.composables.adblock.whitelist

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.whitelistType

/**
 * Text shown when the whitelist holds no sites.
 */
@Composable
fun AnimatedVisibilityScope.WhitelistEmptyText() {
    Text(
        text = stringResource(R.string.adblock_allow_ads_nosites),
        color = ASBTheme.colors.onBackground,
        style = whitelistType.subtitle2
    )
}
