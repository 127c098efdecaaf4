package com.torbelix.android.composables.commons.widgets

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

internal object ComposableSingletonsSwitchWidgetKt {
  /**
   * Sample switch shown checked and enabled; extraText is empty and the click handler does
   * nothing.
   */
  internal val lambda_1: @Composable () -> Unit = {
    SwitchWidget(
        actionIconResId = R.drawable.ic_delete_tabs,
        checked = true,
        enabled = true,
        summaryText = stringResource(R.string.masking_title),
        summaryTextId = stringResource(R.string.masking_summary),
        summary2TextId = stringResource(R.string.masking_summary),
        extraText = "",
        onActionClick = {
        }
    )
  }

  /**
   * Places lambda_1 on the theme background colour.
   */
  internal val lambda_2: @Composable () -> Unit = {
    Surface(color = ASBTheme.colors.background, content = lambda_1)
  }
}
