/*
 * Keeps one reusable composable lambda that renders SplashIcon with a bare Modifier, false and an
 * empty trailing lambda.
 */
package com.torbelix.android.composables.splash

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object ComposableSingletonsSplashIconKt {
  internal val splashIconContent: @Composable () -> Unit = {
    val iconModifier = Modifier
    SplashIcon(iconModifier, false) { }
  }
}
