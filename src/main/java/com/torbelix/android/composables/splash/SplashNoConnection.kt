package com.torbelix.android.composables.splash

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.splashScreenType

/** Covers the splash while offline: the message centred on the background colour. */
@Composable
fun NoConnectivityOverlay(message: String) {
    Box(
        Modifier.fillMaxSize().background(ASBTheme.colors.background).testTag("splash-no-connection"),
        contentAlignment = Alignment.Center
    ) {
        SplashText(
            text = message,
            paddingStart = dimensionResource(R.dimen.splash_padding),
            paddingEnd = dimensionResource(R.dimen.splash_padding),
            style = splashScreenType.subtitle1,
            color = ASBTheme.colors.onBackground
        )
    }
}

/** The branded splash's offline notice. */
@Composable
fun SplashNoConnection() = NoConnectivityOverlay(stringResource(R.string.no_network_title_msg))

/** Holds the continue row's place until the splash may continue: the button, not yet enabled. */
@Composable
fun SplashStartButton() = SplashContinueButton(clickable = false) {}
