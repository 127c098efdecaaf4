/*
 * Keeps one reusable composable lambda that renders the splash continue button, sized by a
 * dimension resource.
 */
package com.torbelix.android.composables.splash

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.torbelix.android.ui.R

object ComposableSingletonsSplashContinueButtonKt {
  /**
   * Passes true and an empty click handler, so pressing this button does nothing.
   */
  internal val splashContinueButtonContent: @Composable () -> Unit = {
    val buttonModifier =
        Modifier.size(dimensionResource(id = R.dimen.splash_continue_btn_size))
    SplashContinueButton(buttonModifier, true, letsGoBtnClicked = { })
  }
}
