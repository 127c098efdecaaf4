/*
 * Draws the giant-switch preview: a GiantSwitch passed the constant checked = true, with
 * GiantSwitchPreviewToggle, which ignores its argument, as the change handler.
 */
package com.torbelix.android.composables.commons

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import kotlin.jvm.internal.Lambda

// Preview.
internal object GiantSwitchPreviewContent : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, changed: Int) {
        // With changed = 2 and a skipping composer, the switch is skipped; any other masked value,
        // such as 3 and 11 = 3, draws it.
        if ((changed and 11) != 2 || !composer!!.skipping) {
            if (isTraceInProgress()) traceEventStart(2133140959, changed, -1, "com.torbelix.android.composables.commons.ComposableSingletons\$GiantSwitchKt.lambda-1.<anonymous> (GiantSwitch.kt:287)")
            GiantSwitch(checked = true, onCheckedChange = GiantSwitchPreviewToggle, composer = composer)
            if (isTraceInProgress()) traceEventEnd()
        }
        else composer.skipToGroupEnd()
    }
}
