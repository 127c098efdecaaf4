package com.torbelix.android.composables.cm

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.cmPageType

@Composable
internal fun AnimatedVisibilityScope.CmPageNegativeButton(
    btnNegativeText: String?,
    onNegativeBnt: () -> Unit,
) {
    Text(
        modifier = Modifier
            .clickable(
                indication = null,
                interactionSource = MutableInteractionSource(),
                onClick = onNegativeBnt,
            )
            .padding(
                vertical = dimensionResource(R.dimen.cm_page_button_vpad),
            ),
        text = btnNegativeText ?: "",
        color = ASBTheme.colors.onBackground,
        style = cmPageType.caption,
    )
}
