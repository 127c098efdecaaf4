/*
 * Keeps one shared composable lambda, dropdownArrowIcon, which draws the Material filled drop-down
 * arrow tinted with the theme's secondary on-background colour.
 */
package com.torbelix.android.composables.commons.widgets

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

internal object ComposableSingletonsListWidgetKt {
  /**
   * The icon's content description comes from the lock_timeout_title string resource, so
   * accessibility services announce that text.
   */
  internal val dropdownArrowIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.ArrowDropDown,
        contentDescription = stringResource(R.string.lock_timeout_title),
        tint = ASBTheme.colors.onBackgroundSecondary
    )
  }
}
