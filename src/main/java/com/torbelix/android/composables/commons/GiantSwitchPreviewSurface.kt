package com.torbelix.android.composables.commons

import androidx.compose.material.Surface
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.torbelix.android.ui.theme.ASBTheme

import kotlin.jvm.internal.Lambda

// Generate preview surface.
internal object GiantSwitchPreviewSurface: Lambda<Unit>(2), Function2<Composer?, Int, Unit> {
    override fun invoke(p1: Composer?, p2: Int) {
        if ((p2 and 11) != 2 || !p1!!.skipping) {
            if (isTraceInProgress()) traceEventStart(-1367424101, p2, -1, "com.torbelix.android.composables.commons.ComposableSingletons\$GiantSwitchKt.lambda-2.<anonymous> (GiantSwitch.kt:286)")
            // Wraps GiantSwitchSingletons.lambda1 in a Surface with the theme background.
            Surface(color = ASBTheme.colors.background, content = GiantSwitchSingletons.lambda1, composer = p1)
            if (isTraceInProgress()) traceEventEnd()
        }
        else p1.skipToGroupEnd()
    }
}
