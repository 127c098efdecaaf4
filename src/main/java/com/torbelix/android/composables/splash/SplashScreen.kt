/*
 * Splash screen entry point that hands the view model, sign-in flag and click callbacks unchanged
 * to SplashScreenBranded, adapting only the animation-finished callback.
 */
package com.torbelix.android.composables.splash

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import com.torbelix.android.fragments.main.SplashViewModel

@OptIn(ExperimentalAnimationApi::class)
@Composable
fun SplashScreen(viewModel: SplashViewModel,
                 shouldSignIn: Boolean,
                 onClickUrl: (String) -> Unit,
                 letsGoBtnClicked: () -> Unit,
                 updateAnimationFinished: (Boolean) -> Unit) {
    // Whenever SplashScreenBranded fires its finish callback, the caller's updateAnimationFinished
    // is called with true, so this path only ever reports the animation as finished.
    SplashScreenBranded(
        viewModel = viewModel,
        shouldSignIn = shouldSignIn,
        onClickUrl = onClickUrl,
        letsGoBtnClicked = letsGoBtnClicked,
        updateAnimationFinished = {updateAnimationFinished(true) }
    )
}
