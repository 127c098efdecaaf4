package com.torbelix.android.composables.commons

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

/** Draws a vector (or any) drawable resource untinted, at the size the modifier gives. */
@Composable
fun SvgPicture(
    @DrawableRes icon: Int,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
) {
    Image(painter = painterResource(id = icon), contentDescription = contentDescription, modifier = modifier)
}
