/*
 * Draws the clickable-widget preview: a Surface in the theme background colour whose content is
 * the cached previewContent lambda from ClickableWidgetSingletons, which in turn draws the sample
 * widget. The object is registered as ClickableWidgetSingletons.previewSurface under key
 * -1000007747, the same key it passes to traceEventStart. It skips its group when the change flags
 * and composer allow.
 */
package com.torbelix.android.composables.commons

import androidx.compose.material.Surface
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.torbelix.android.ui.theme.ASBTheme

import kotlin.jvm.internal.Lambda

// Preview
internal object ClickableWidgetPreviewSurface : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {
    /**
     * changed carries the caller's change flags, and composer is the active Composer; it is
     * dereferenced with !! in the check below, so a null composer throws.
     */
    override fun invoke(composer: Composer?, changed: Int) {
        // With changed = 2 and a skipping composer, 2 and 11 = 2, so the group is skipped through
        // skipToGroupEnd; with changed = 0 the masked value is 0 and the Surface is drawn.
        if ((changed and 11) != 2 || !composer!!.skipping) {
            // The end call below is guarded by the same check, so each trace start is paired with
            // an end.
            if (isTraceInProgress()) traceEventStart(-1000007747, changed, -1, "com.torbelix.android.composables.commons.ComposableSingletons\$ClickableWidgetKt.lambda-2.<anonymous> (ClickableWidget.kt:148)")
            // Content is ClickableWidgetSingletons.previewContent, so this preview draws the sample
            // widget on the theme background.
            Surface(color = ASBTheme.colors.background, content = ClickableWidgetSingletons.previewContent, composer = composer)
            if (isTraceInProgress()) traceEventEnd()
        }
        else composer.skipToGroupEnd()
    }
}
