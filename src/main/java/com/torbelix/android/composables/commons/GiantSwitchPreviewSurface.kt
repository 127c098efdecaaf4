/*
 * A two-argument lambda object used as the outer content of the GiantSwitch preview; it does its
 * work only when recomposition cannot be skipped, and it wraps that work in trace events while
 * tracing is on.
 */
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
    override fun invoke(composer: Composer?, changed: Int) {
        // Because of the short circuit, composer is dereferenced only when the masked flags equal
        // 2, and a null composer throws at that point.
        if ((changed and 11) != 2 || !composer!!.skipping) {
            if (isTraceInProgress()) traceEventStart(-1367424101, changed, -1, "com.torbelix.android.composables.commons.ComposableSingletons\$GiantSwitchKt.lambda-2.<anonymous> (GiantSwitch.kt:286)")
            // Wraps GiantSwitchSingletons.previewContent in a Surface with the theme background.
            Surface(color = ASBTheme.colors.background, content = GiantSwitchSingletons.previewContent, composer = composer)
            // This end call is guarded by the same check as the start, so the two stay paired
            // while tracing is on.
            if (isTraceInProgress()) traceEventEnd()
        }
        else composer.skipToGroupEnd()
    }
}
