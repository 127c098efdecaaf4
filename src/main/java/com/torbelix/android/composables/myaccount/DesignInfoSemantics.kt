@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE") // Measurer and designInfoProvider are internal in constraintlayout-compose

package com.torbelix.android.composables.myaccount

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

/**
 * Exposes measurer's layout data through semantics so design tooling can inspect this layout.
 * Sets the given measurer as the designInfoProvider semantics property whenever invoked.
 */
class DesignInfoSemantics(private val measurer: Measurer) : Function1<SemanticsPropertyReceiver, Unit> {

    /**
     * Publishes the measurer through semantics as this layout's designInfoProvider for design-time
     * inspection.
     */
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.designInfoProvider = measurer
    }

}
