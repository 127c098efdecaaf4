/*
 * Guesses whether the soft keyboard is open from the space left below the visible window frame,
 * and publishes that guess as Compose state updated on each global layout.
 */
package com.torbelix.android.composables.utils

import android.graphics.Rect
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.ui.platform.LocalView

fun View.isKeyboardOpen(): Boolean {
  val r = Rect()
  getWindowVisibleDisplayFrame(r)
  val screenHeight = rootView.height
  // With a 2000 px root and a visible bottom of 1200, diff is 800, which exceeds 300, so the
  // keyboard counts as open.
  val diff = (screenHeight - r.bottom).toDouble()
  return diff > screenHeight * 0.15 // 15% screen real estate heuristic
}

@Composable
fun rememberIsKeyboardOpen(): State<Boolean> {
  val view = LocalView.current
  return produceState(initialValue = view.isKeyboardOpen()) {
    val viewTreeObserver = view.viewTreeObserver
    val listener = KeyboardStateListener(value = this, view = view)
    viewTreeObserver.addOnGlobalLayoutListener(listener)
    awaitDispose { viewTreeObserver.removeOnGlobalLayoutListener(listener) }
  }
}
