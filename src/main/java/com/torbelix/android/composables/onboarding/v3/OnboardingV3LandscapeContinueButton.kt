/*
 * Composable button that shows the splash continue text and runs the click callback supplied at
 * construction when pressed.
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
 * The callback is kept as a field so each recomposition passes the same handler to RoundedButton.
 */
class OnboardingV3LandscapeContinueButton(private val onStartBrowsingPressed: () -> Unit) {

    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // Takes 60% of the width the parent offers, for example 240 dp inside a 400 dp column.
        val modifier = Modifier.fillMaxWidth(0.6f)
        // The corner radius comes from the landscape separator dimension resource, so it follows
        // that resource's value per configuration.
        val shape = RoundedCornerShape(dimensionResource(R.dimen.onboarding_separator_span_land))
        RoundedButton(
            modifier = modifier,
            text = stringResource(R.string.splash_continue),
            shape = shape,
            onClick = onStartBrowsingPressed
        )
    }
}
