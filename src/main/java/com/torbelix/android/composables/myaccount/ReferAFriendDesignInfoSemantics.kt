/*
 * Stores the given Measurer in the node's designInfoProvider semantics property, so anything
 * reading that property can query this measurer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE") // Measurer and designInfoProvider are internal in constraintlayout-compose

package com.torbelix.android.composables.myaccount

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

class ReferAFriendDesignInfoSemantics(
    private val measurer: Measurer
) : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Runs when the semantics block is applied, and each call replaces any earlier
     * designInfoProvider value on the receiver.
     */
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        with(receiver) {
            designInfoProvider = measurer
        }
    }
}
