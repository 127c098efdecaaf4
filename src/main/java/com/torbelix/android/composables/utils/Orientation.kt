package com.torbelix.android.composables.utils

import android.content.res.Configuration

fun checkLandscapeOrientation(configuration: Configuration): Boolean =
    configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

/**
 * Linear interpolation: start at fraction 0, stop at fraction 1.
 */
fun lerp(start: Float, stop: Float, fraction: Float): Float = start + (stop - start) * fraction

/** The same check, called on the configuration. */
@JvmName("checkLandscapeOrientationOf")
fun Configuration.checkLandscapeOrientation(): Boolean = checkLandscapeOrientation(this)
