/*
 * Two composable lambdas draw the left and right chevron icons with the theme accent tint, for the
 * stats pager's period navigation.
 */
package com.torbelix.android.composables.antitrack.stats

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.R

/**
 * The content description is null, so accessibility services treat the icon as decorative.
 */
internal val chevronLeftIcon: @Composable () -> Unit = {
  Icon(
    painter = painterResource(id = R.drawable.ic_chevron_left),
    contentDescription = null,
    tint = ASBTheme.colors.accent
  )
}

/**
 * Mirrors chevronLeftIcon; only the drawable differs.
 */
internal val chevronRightIcon: @Composable () -> Unit = {
  Icon(
    painter = painterResource(id = R.drawable.ic_chevron_right),
    contentDescription = null,
    tint = ASBTheme.colors.accent
  )
}
