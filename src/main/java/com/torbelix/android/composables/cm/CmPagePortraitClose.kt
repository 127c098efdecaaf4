/*
 * Supplies the content of an AnimatedVisibility block: an icon button sized to icon_size_large
 * that calls onClose when tapped. The icon drawn inside comes from ComposableSingletons.CmPage,
 * and the visibility scope argument is not read.
 */
package com.torbelix.android.composables.cm

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.torbelix.android.ui.R

private class CmPagePortraitClose(private val onClose: () -> Unit)
    : @Composable (AnimatedVisibilityScope) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        IconButton(
            onClick = onClose,
            modifier = Modifier.size(dimensionResource(R.dimen.icon_size_large))
        ) {
            ComposableSingletons.CmPage.portraitCloseIcon()
        }
    }
}
