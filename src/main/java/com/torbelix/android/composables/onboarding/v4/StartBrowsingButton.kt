/*
 * Wraps a start-browsing callback in a composable that draws a rounded button spanning 90% of the
 * available width. The label comes from a string resource, and the padding and corner radius come
 * from dimension resources.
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

internal class StartBrowsingButton(private val onStartBrowsingPressed: () -> Unit) {

    /**
     * Because this is an invoke operator extension on AnimatedVisibilityScope, it can only be
     * called inside an AnimatedVisibility content block.
     */
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        // The click handler is passed through unchanged, so each press calls
        // onStartBrowsingPressed directly.
        RoundedButton(modifier = Modifier.fillMaxWidth(.9f),
            text = stringResource(id = R.string.pro_purchase_start_button),
            textPadding = dimensionResource(id = R.dimen.onboarding_skip_margin),
            shape = RoundedCornerShape(dimensionResource(id = R.dimen.onboardingv4_button_shape)),
            onClick = onStartBrowsingPressed)
    }
}
