/*
 * Picks between Material's spinning indicator and a ring drawn by hand on a Canvas; both paths
 * share the stroke cap chosen from roundedEnds.
 */
package com.torbelix.android.composables.commons

import androidx.compose.foundation.Canvas
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ProgressIndicatorDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import com.torbelix.android.ui.theme.ASBTheme

/**
 * A progress ring. With a progress (0 to 100) the ring is filled clockwise from the top by that share
 * over the background ring; without one it spins.
 */
@Composable
fun CircularProgressBar(
    modifier: Modifier = Modifier,
    progress: Float? = null,
    color: Color = ASBTheme.colors.accent,
    strokeWidth: Dp = ProgressIndicatorDefaults.StrokeWidth,
    backgroundColor: Color = Color.Transparent,
    roundedEnds: Boolean = false,
) {
    // In the Canvas branch only the foreground arc gets this cap; the background ring is a closed
    // circle, so its cap never shows.
    val cap = if (roundedEnds) StrokeCap.Round else StrokeCap.Butt
    if (progress == null) {
        CircularProgressIndicator(
            modifier = modifier,
            color = color,
            strokeWidth = strokeWidth,
            backgroundColor = backgroundColor,
            strokeCap = cap,
        )
        // Returning here keeps the Canvas below from also drawing over the spinning indicator.
        return
    }
    // Progress is clamped before scaling: 25 gives 360 * 25 / 100 = 90 degrees, -10 gives 0 and
    // 150 gives the full 360.
    val sweep = 360f * progress.coerceIn(0f, 100f) / 100f
    Canvas(modifier = modifier) {
        val stroke = strokeWidth.toPx()
        // The stroke is centred on the arc path, so removing one stroke width keeps it inside the
        // bounds: a 100px square with a 10px stroke gives a 90px arc inset 5px on each side.
        val diameter = size.minDimension - stroke
        val topLeft = Offset((size.width - diameter) / 2f, (size.height - diameter) / 2f)
        val arcSize = Size(diameter, diameter)
        drawArc(backgroundColor, 0f, 360f, false, topLeft, arcSize, style = Stroke(stroke))
        // -90 degrees is the top in drawArc's angles, and useCenter false draws only the stroke
        // rather than a filled wedge.
        drawArc(color, -90f, sweep, false, topLeft, arcSize, style = Stroke(stroke, cap = cap))
    }
}
