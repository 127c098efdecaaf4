/*
 * Draws a tappable "skip" label for onboarding screens and reports each tap through a callback,
 * plus a preview that renders it with a no-op handler. The ripple theme is supplied through a
 * composition local, so the unbounded ripple from rememberRipple takes its colours from
 * GreenRippleTheme rather than the default.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.commons

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.tooling.preview.Preview

import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme
import com.torbelix.android.ui.theme.onboardingType

@Composable
fun SkipButton(modifier: Modifier = Modifier,
               enabled : Boolean = true,
               onSkipPressed: () -> Unit){
    // Only composables inside this block see GreenRippleTheme, and the ripple indication below
    // reads it when drawn.
    CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {

        // The click handling sits on this Box, so the tap target follows the caller's modifier;
        // when enabled is false, taps are ignored and onSkipPressed does not run.
        Box(
            modifier = modifier
                .background(Color.Transparent, CircleShape)
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = rememberRipple(bounded = false),
                    enabled = enabled,
                    role = Role.Button,
                    onClick = onSkipPressed
                ),
            contentAlignment = Alignment.Center,
        ) {
            // The label text comes from resources, and its colour and style come from the app
            // theme.
            Text(text = stringResource(id = R.string.splash_onboard_skip),
                modifier = Modifier.align(Alignment.Center),
                color= ASBTheme.colors.onBackground,
                style=onboardingType.caption
            )

        }

    }
}

@Preview
@Composable
fun SkipButtonPressed(){
    SkipButton{}
}
