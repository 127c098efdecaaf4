/*
 * Holds the two cached composable lambdas for the clickable-widget preview, content and surface,
 * built once in the init block when the object is first accessed.
 */
package com.torbelix.android.composables.commons

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * The casts to generic function types are unchecked, which the suppression covers.
 */
@Suppress("Unused", "JoinDeclarationAndAssignment", "UNCHECKED_CAST")
object ClickableWidgetSingletons {

    // Preview content.
    internal val previewContent: Function2<Composer, Int, Unit>

    // Preview.
    internal val previewSurface: Function2<Composer, Int, Unit>

    // Generated code initializers.
    init {
        // ClickableWidgetPreviewSurface reads this field each time it is invoked.
        previewContent = composableLambdaInstance(599193089, false, ClickableWidgetPreviewContent) as Function2<Composer, Int, Unit>
        previewSurface = composableLambdaInstance(-1000007747, false, ClickableWidgetPreviewSurface) as Function2<Composer, Int, Unit>
    }

}
