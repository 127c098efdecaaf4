/*
 * Caches a single composable lambda, emptyActions, which wraps CollapsingAppBarEmptyActions under
 * key -289684097, the key that object also passes to traceEventStart.
 */
package com.torbelix.android.composables.commons

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

@Suppress("unused", "UNCHECKED_CAST")
object CollapsingAppBarSingletons {

    // Empty row content.
    internal val emptyActions: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-289684097, false, CollapsingAppBarEmptyActions) as Function3<RowScope, Composer, Int, Unit>

}
