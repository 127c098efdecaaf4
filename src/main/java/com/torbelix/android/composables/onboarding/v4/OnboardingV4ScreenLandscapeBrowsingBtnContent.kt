/*
 * Holds a click handler and draws a rounded button. The label comes from a string resource, and
 * the text padding and corner radius come from dimension resources. Content is an extension on
 * AnimatedVisibilityScope, so it can only be called where that scope is the receiver. The body
 * does not use the scope's members.
 */
package com.torbelix.android.composables.onboarding.v4

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource

import com.torbelix.android.composables.commons.RoundedButton
import com.torbelix.android.ui.R

private class OnboardingV4ScreenLandscapeBrowsingBtnContent(
    private val onStartBrowsingPressed: () -> Unit
) {
    @Composable
    fun AnimatedVisibilityScope.Content() {
        // fillMaxWidth(0.6f) takes 60% of the maximum width the parent offers. For example, 400 dp
        // available gives a 240 dp wide button.
        RoundedButton(
            modifier = Modifier
                .fillMaxWidth(0.6f),
            text = stringResource(R.string.pro_purchase_start_button),
            textPadding = dimensionResource(R.dimen.onboardingv4_bullet_points_padding_vertical),
            shape = RoundedCornerShape(dimensionResource(R.dimen.onboardingv4_button_shape)),
            onClick = onStartBrowsingPressed
        )
    }
}
