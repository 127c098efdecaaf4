package com.torbelix.android.composables.cm

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.torbelix.android.ui.R

/**
 * Close button of the CM-page.
 *
 * @param onClose Callback to execute when the button is pressed.
 */
internal class CmPageDefaultCloseButton(private val onClose: () -> Unit) {

    /**
     * Composable function.
     *
     * @param animatedVisibilityScope The AnimatedVisibilityScope that is the
     * receiver scope of the content lambda.
     */
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // onClose runs on each press. The large icon dimension sizes the IconButton, which is the
        // touch area, not the Icon inside it. The content description comes from the articles
        // close string, so accessibility services read that text.
        IconButton(
            onClick = onClose,
            content = {
                Icon(
                    painter = painterResource(id = R.drawable.ic_close),
                    contentDescription = stringResource(id = R.string.articles_close_btn_content_description)
                )
            },
            modifier = Modifier.size(size = dimensionResource(id = R.dimen.icon_size_large))
        )
    }
}
