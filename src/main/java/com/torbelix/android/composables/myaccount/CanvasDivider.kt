package com.torbelix.android.composables.myaccount

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

internal object CanvasDivider : (DrawScope) -> Unit {
    /**
     * The stroke is centered on x = 0.5, so about 10px of its 20px width falls left of the canvas
     * edge.
     */
    override fun invoke(canvas: DrawScope) = canvas.run {
        // Vertical line along the left edge, spanning the full canvas height
        drawLine(
            color = Color.Blue, start = Offset(x = .5f, y = 0f),
            end = Offset(x = .5f, y = size.height), strokeWidth = 20f
        )

    }
}
