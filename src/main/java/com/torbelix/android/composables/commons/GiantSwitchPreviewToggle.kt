package com.torbelix.android.composables.commons

import kotlin.jvm.internal.Lambda

// No-op toggle handler for the preview switch.
internal object GiantSwitchPreviewToggle : Lambda<Unit>(1), Function1<Boolean, Unit> {
    /**
     * Ignores the new value, so the preview switch stays checked.
     */
    override fun invoke(checked: Boolean) {}
}
