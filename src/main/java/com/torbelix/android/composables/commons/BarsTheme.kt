/*
 * Registers a SystemBarsObserver, built from the given bar colors and icon setting, on the current
 * lifecycle while SetBarsTheme is in composition, and removes it when it leaves.
 */
package com.torbelix.android.composables.commons

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * Change the system bars color via composable lifecycle management.
 */
@Composable
fun SetBarsTheme (statusBarColor: Color, navigationBarColor: Color, darkIcons: Boolean = false)
{
  val lifecycleOwner = LocalLifecycleOwner.current
  val systemUiController = rememberSystemUiController()
  // Keyed only on lifecycleOwner, so changing the colors or darkIcons alone does not rebuild or
  // re-register the observer.
  DisposableEffect(lifecycleOwner) {
    val observer = SystemBarsObserver(systemUiController,
                                      statusBarColor,
                                      darkIcons,
                                      navigationBarColor)
    lifecycleOwner.lifecycle.addObserver(observer)
    // Removing the observer on dispose stops the lifecycle from keeping it after the composable is
    // gone.
    onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
  }
}
