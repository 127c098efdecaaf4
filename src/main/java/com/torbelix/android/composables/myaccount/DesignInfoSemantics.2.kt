package com.torbelix.android.composables.myaccount

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.setDesignInfoProvider

/**
 * Exposes measurer's layout data through semantics so design tooling can inspect this layout.
 */
internal class DesignInfoSemantics(
    private val measurer: Measurer
): (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.setDesignInfoProvider(measurer)
    }
}
