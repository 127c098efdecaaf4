package com.torbelix.android.foreground.cards

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The shape of a promo card's content. */
internal val CardContentShape: Shape = RoundedCornerShape(8.dp)

/** Sizes of the promo cards. */
internal object Dimensions {
    object Card {
        val DefaultElevation: Dp = 2.dp
    }
}

/** A width in pixels as dp of the current density. */
@Composable
internal fun Int.pxToDp(): Dp = with(LocalDensity.current) { this@pxToDp.toDp() }
