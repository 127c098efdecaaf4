/*
 * Provides a shared close-icon composable for upsell cards, stored as a lambda so callers can pass
 * it wherever a composable slot is expected.
 */
package com.torbelix.android.composables.upsell

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/**
 * The close string doubles as the content description that screen readers announce for the icon.
 */
internal val closeIcon: @Composable () -> kotlin.Unit = { Icon(painterResource(R.drawable.ic_close), stringResource(R.string.close), modifier = Modifier
    .size(dimensionResource(R.dimen.icon_size_default)), tint = ASBTheme.colors.onBackgroundSecondary) }
