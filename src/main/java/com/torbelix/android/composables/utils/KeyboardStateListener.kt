package com.torbelix.android.composables.utils

import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.runtime.ProduceStateScope

/**
 * Updates the produced keyboard state on each layout pass of the view.
 */
class KeyboardStateListener(
    private val value: ProduceStateScope<Boolean>,
    private val view: View,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        value.value = view.isKeyboardOpen()
    }
}
