/*
 * Measure policy that stacks all children at the top-left corner. It sizes the layout to its
 * largest child, but never below the incoming minimums, so a 40x20 child under a 100x0 minimum
 * gives 100x20. One shared instance lives in the companion.
 */
package com.skydoves.balloon.compose

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

internal class BalloonLayoutMeasurePolicy : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // Dropping the minimums lets children measure at their natural size instead of being
        // stretched.
        val measurePassConstraints = constraints.copy(minWidth = 0, minHeight = 0)
        val placeables = measurables.map { measurable ->
            measurable.measure(measurePassConstraints)
        }

        val width = maxOf(placeables.maxOf { it.width }, constraints.minWidth)
        val height = maxOf(placeables.maxOf { it.height }, constraints.minHeight)

        return layout(width, height) {
            placeables.forEach { it.place(0, 0) }
        }
    }

    companion object {
        val instance = BalloonLayoutMeasurePolicy()
    }
}
