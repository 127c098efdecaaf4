/*
 * Builds a dashed outline by splitting the width into evenly sized steps and filling the first
 * half of each with a full-height rectangle.
 */
package com.torbelix.android.composables.commons

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

import kotlin.math.roundToInt

/**
 * Provides a dash, discrete shape implementation.
 * [step] dp is the length of one dash plus the spacing after it; each takes half.
 */
internal data class DottedShape(
    private val step: Dp,
) : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density,
    ): Outline {
        val path = Path()

        val stepPx = with(density) { step.toPx() }

        // Rounding lets whole steps fill the width exactly: a 100px width with a 7px step gives 14
        // steps of about 7.14px. A width under half a step gives 0 steps, so the loop draws
        // nothing.
        val stepCount = (size.width / stepPx).roundToInt()
        val actualStepWidth = size.width / stepCount
        val stepSize = Size(actualStepWidth / 2, size.height)
        for (i in 0 until stepCount) {
            path.addRect(Rect(offset = Offset(x = i * actualStepWidth, y = 0f), size = stepSize))
        }

        path.close()

        // Generic is used because the path is made of many rectangles rather than a single rect or
        // rounded rect.
        return Outline.Generic(path)
    }
}
