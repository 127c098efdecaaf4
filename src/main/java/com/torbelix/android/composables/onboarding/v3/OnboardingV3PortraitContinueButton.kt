/*
 * Supplies the continue button as composable content for an AnimatedVisibility block. The click
 * callback is held from construction, so the instance can be passed wherever a composable
 * (AnimatedVisibilityScope) -> Unit is expected.
 */
package com.torbelix.android.composables.onboarding.v3

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.torbelix.android.composables.commons.RoundedButton
import com.torbelix.android.ui.R

/**
 * Implementing the composable function type lets an instance be handed straight to
 * AnimatedVisibility as its content.
 */
internal class OnboardingV3PortraitContinueButton(
    private val onStartBrowsingPressed: () -> Unit
) : @Composable (AnimatedVisibilityScope) -> Unit {

  @Composable
  override fun invoke(scope: AnimatedVisibilityScope) {
    // The button spans 90% of the available width. Its text and text padding come from resources,
    // and the corner shape uses an onboardingv4 dimension.
    RoundedButton(modifier = Modifier.fillMaxWidth(0.90f),
        text = stringResource(id = R.string.splash_continue),
        textPadding = dimensionResource(id = R.dimen.onboardingv3_btn_continue_text_padding),
        shape = RoundedCornerShape(dimensionResource(id = R.dimen.onboardingv4_button_shape)),
        onClick = onStartBrowsingPressed)
  }
}
