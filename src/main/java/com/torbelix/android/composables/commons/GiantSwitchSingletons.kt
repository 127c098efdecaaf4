/*
 * Caches the giant-switch preview lambdas, content and surface, each built once in init by
 * wrapping a Lambda object under a fixed key.
 */
package com.torbelix.android.composables.commons

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * The casts of the returned lambdas to generic function types are unchecked, which the suppression
 * covers.
 */
@Suppress("unused", "JoinDeclarationAndAssignment", "UNCHECKED_CAST")
object GiantSwitchSingletons {

    // Preview.
    internal val previewContent: Function2<Composer, Int, Unit>

    // Generate preview surface.
    internal val previewSurface: Function2<Composer, Int, Unit>

    init {
        // Keys match the traceEventStart keys in GiantSwitchPreviewContent and GiantSwitchPreviewSurface.
        previewContent = composableLambdaInstance(2133140959, false, GiantSwitchPreviewContent) as Function2<Composer, Int, Unit>
        // previewSurface wraps GiantSwitchPreviewSurface under key -1367424101.
        previewSurface = composableLambdaInstance(-1367424101, false, GiantSwitchPreviewSurface) as Function2<Composer, Int, Unit>
    }

}
