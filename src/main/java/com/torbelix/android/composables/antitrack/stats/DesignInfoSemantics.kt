@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE") // Measurer, designInfoProvider and helpersHashCode are internal in constraintlayout-compose

package com.torbelix.android.composables.antitrack.stats

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

/**
 * Simple semantics wrapper for ConstraintLayout design provider.
 *
 *@property measurer ConstraintLayout's Measurer.
 */
class DesignInfoSemantics(private val measurer: Measurer): (SemanticsPropertyReceiver) -> Unit {
    /**
     * Registers the measurer as the design info provider on this node's semantics.
     */
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = measurer
    }
}
