package com.torbelix.android.composables.commons.widgets

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

internal object ComposableSingletonsSwitchWidgetKt {
  /**
   * Sample switch shown checked and enabled; descriptionDisabled is empty and the click handler does
   * nothing.
   */
  @OptIn(ExperimentalMaterialApi::class)
  internal val previewContent: @Composable () -> Unit = {
    SwitchWidget(
        iconResource = R.drawable.ic_delete_tabs,
        switchChecked = true,
        actionButtonEnabled = true,
        title = stringResource(R.string.masking_title),
        descriptionOn = stringResource(R.string.masking_summary),
        descriptionOff = stringResource(R.string.masking_summary),
        descriptionDisabled = "",
        onSwitch = {
        }
    )
  }

  /**
   * Places previewContent on the theme background colour.
   */
  internal val previewSurface: @Composable () -> Unit = {
    Surface(color = ASBTheme.colors.background, content = previewContent)
  }
}
