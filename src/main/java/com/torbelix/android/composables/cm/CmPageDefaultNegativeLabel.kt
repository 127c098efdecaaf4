package com.torbelix.android.composables.cm

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.cmPageType

/**
 * The negative button of the CM-page is defined as a simple label.
 *
 * @param btnNegativeText the label of the negative button.
 * @param onNegativeBtn click handler for the negative button.
 */
private class CmPageDefaultNegativeLabel(private val btnNegativeText: String?, private val onNegativeBtn: () -> Unit) {

    /**
     * Composable function.
     *
     * @param animatedVisibilityScope The AnimatedVisibilityScope that is the
     * receiver scope of the content lambda.
     */
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // A null label shows as empty text but stays clickable. Passing null indication turns off
        // the press ripple, so a tap gives no visual feedback and onNegativeBtn runs on every
        // click.
        Text(
            text = btnNegativeText ?: "",
            modifier = Modifier.clickable(
                interactionSource = MutableInteractionSource(),
                indication = null,
                onClick = onNegativeBtn
            ),
            color = ASBTheme.colors.onBackground,
            style = cmPageType.caption
        )
    }
}
