/*
 * Draws one line on a Canvas whose height equals the thickness, so the stroke exactly fills the
 * canvas height.
 */
package com.torbelix.android.composables.commons

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.torbelix.android.ui.theme.ASBTheme

/**
 * A horizontal dashed line across the available width.
 */
@Composable
fun DashedSeparator(
    modifier: Modifier = Modifier,
    color: Color = ASBTheme.colors.onBackgroundLight,
    thickness: Dp = 1.dp,
) {
    Canvas(modifier = modifier.fillMaxWidth().height(thickness)) {
        // The stroke extends half its width above and below y, so centring it keeps it within the
        // canvas.
        val y = size.height / 2f
        // Dashes and gaps are each 4dp, converted to pixels at draw time so they scale with screen
        // density.
        drawLine(
            color = color,
            start = Offset(0f, y),
            end = Offset(size.width, y),
            strokeWidth = thickness.toPx(),
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(4.dp.toPx(), 4.dp.toPx())),
        )
    }
}
