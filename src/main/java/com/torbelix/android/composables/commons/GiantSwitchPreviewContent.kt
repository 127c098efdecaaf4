package com.torbelix.android.composables.commons

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import kotlin.jvm.internal.Lambda

// Preview.
internal object GiantSwitchPreviewContent : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {
    override fun invoke(p1: Composer?, p2: Int) {
        // Skipped only when masked flags equal 2 and the composer is skipping.
        if ((p2 and 11) != 2 || !p1!!.skipping) {
            if (isTraceInProgress()) traceEventStart(2133140959, p2, -1, "com.torbelix.android.composables.commons.ComposableSingletons\$GiantSwitchKt.lambda-1.<anonymous> (GiantSwitch.kt:287)")
            // checked is fixed at true and toggles are ignored, so only the on state shows.
            GiantSwitch(checked = true, onCheckedChange = GiantSwitchPreviewToggle, composer = p1)
            if (isTraceInProgress()) traceEventEnd()
        }
        else p1.skipToGroupEnd()
    }
}
