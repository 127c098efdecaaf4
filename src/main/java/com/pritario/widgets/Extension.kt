/*
 * Small stateless helpers for resolving a theme colour, converting dp to pixels, and finding the
 * list entry furthest from an integer.
 */
package com.pritario.widgets

import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt

@ColorInt
fun Context.getColorFromAttr(
    @AttrRes attrColor: Int,
    typedValue: TypedValue = TypedValue(),
    resolveRefs: Boolean = true
): Int {
    // With resolveRefs true, references are followed so data holds the final colour value; callers
    // may pass their own TypedValue to reuse it.
    theme.resolveAttribute(attrColor, typedValue, resolveRefs)
    return typedValue.data
}

fun Configuration.getPixelsPerDp(): Float {
    // For example, densityDpi 480 gives 480 / 160 = 3.0 pixels per dp.
    return densityDpi / DisplayMetrics.DENSITY_DEFAULT.toFloat()
}

/**
 * Returns the index of the value furthest from this one and that distance, or (-1, -1) for an empty list.
 */
fun Int.whoMadeTheBiggestDifference(bValues: List<Int>): Pair<Int, Int> {
    var biggestIndex = -1
    var biggestDifference = -1
    bValues.forEachIndexed { index: Int, bVal: Int ->
        val localDifference = Math.abs(this - bVal)
        // The strict comparison keeps the first of tied entries: 5 against [2, 8] gives (0, 3).
        if (localDifference > biggestDifference) {
            biggestIndex = index
            biggestDifference = localDifference
        }
    }
    return Pair(biggestIndex, biggestDifference)
}
