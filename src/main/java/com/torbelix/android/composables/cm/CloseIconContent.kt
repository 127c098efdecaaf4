/*
 * Close button shown inside an animated-visibility scope; tapping it runs the supplied onClose
 * callback.
 */
package com.torbelix.android.composables.cm

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource

import com.torbelix.android.ui.R

class CloseIconContent(
    private val onClose: () -> Unit
) {
    @Composable
    fun AnimatedVisibilityScope.Content() {
        // The button is sized from the icon_size_large dimension resource and draws a shared
        // landscape close icon as its content.
        IconButton(
            onClick = onClose,
            modifier = Modifier
                .size(
                    dimensionResource(R.dimen.icon_size_large)
                ),
            content = ComposableSingletons.CmPage.landscapeCloseIcon
        )
    }
}
