@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE") // Measurer, designInfoProvider and helpersHashCode are internal in constraintlayout-compose

package com.torbelix.android.composables.antitrack

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

/**
 * Semantics block of the Tracking Card that exposes the [Measurer] as design info provider.
 */
class TrackingCardDesignInfo(private val measurer: Measurer) : (SemanticsPropertyReceiver) -> Unit {

    /**
     * Sets the [Measurer] as design info provider of the given semantics.
     */
    override operator fun invoke(semantics: SemanticsPropertyReceiver) {
        // Lets tooling read layout information from the given measurer through the semantics tree.
        semantics.designInfoProvider = measurer
    }
}
