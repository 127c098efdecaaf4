package com.torbelix.android.composables.commons

import kotlin.jvm.internal.Lambda

// No-op click handler for the preview widget.
internal object ClickableWidgetPreviewClick : Lambda<Unit>(0), Function0<Unit> {
    /**
     * Ignores the click, so tapping the preview changes nothing.
     */
    override fun invoke() {}
}
