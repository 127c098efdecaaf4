/*
 * Supplies a row-scoped content lambda that draws nothing, registered as
 * CollapsingAppBarSingletons.emptyActions. When it runs, it emits only an optional trace span.
 */
package com.torbelix.android.composables.commons

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import kotlin.jvm.internal.Lambda

// Empty row content.
internal object CollapsingAppBarEmptyActions : Lambda<Unit>(3), Function3<RowScope, Composer?, Int, Unit> {
    override fun invoke(rowScope: RowScope, composer: Composer?, changed: Int) {
        // This three-parameter lambda checks with mask 81 and target 16 instead of 11 and 2. For
        // example, changed = 16 with a skipping composer skips the group, while changed = 0 runs
        // the empty body.
        if ((changed and 81) != 16 || !composer!!.skipping) {
            if (isTraceInProgress()) traceEventStart(-289684097, changed, -1, "com.torbelix.android.composables.commons.ComposableSingletons\$CollapsingAppBarScreenKt.lambda-1.<anonymous> (CollapsingAppBarScreen.kt:30)")
            if (isTraceInProgress()) traceEventEnd()
        }
        else composer.skipToGroupEnd()
    }
}
