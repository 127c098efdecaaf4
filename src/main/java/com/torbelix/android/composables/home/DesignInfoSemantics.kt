/*
 * Wraps a ConstraintLayout Measurer as a semantics block that, when applied, installs it as the
 * node's designInfoProvider.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE") // Measurer and designInfoProvider are internal in constraintlayout-compose
package com.torbelix.android.composables.home

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

/**
 * Implements the function type directly, so an instance can be passed wherever a semantics lambda
 * is expected.
 */
internal class DesignInfoSemantics(private val measurer: Measurer) :
    (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = measurer
    }
}
