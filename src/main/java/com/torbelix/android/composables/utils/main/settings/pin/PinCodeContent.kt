package com.torbelix.android.composables.utils.main.settings.pin

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayout
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.fragments.main.settings.pin.PinViewModel
import com.torbelix.android.pincode.util.PinState

// Set the constraintLayout
@Composable
internal fun PinCodeContent(
    landscapeOrientation: Boolean,
    title: String,
    subtitle: String,
    context: Context,
    pinLength: State<Int>,
    errCode: State<Int>,
    pinViewModel: PinViewModel,
    screen: TrackedScreen,
    showProgress: () -> Unit,
    outcome: State<PinState>
) {
       // Fills the available space so children constrained to the parent edges reach the screen
       // bounds instead of wrapping their content.
       ConstraintLayout(
            modifier = Modifier.fillMaxSize()
        ) {
            // All arguments pass through unchanged; this function only supplies the
            // ConstraintLayout scope.
            // The ConstraintLayout around it reports changed helpers itself, so the content's own report does nothing more.
            PinCodeConstraintContent(this, 0, {}, landscapeOrientation,title,subtitle,context,pinLength,errCode,
                pinViewModel,screen,showProgress,outcome)(currentComposer, 0)
        }
}
