@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE") // Measurer, designInfoProvider and helpersHashCode are internal in constraintlayout-compose

package com.torbelix.android.composables.passwordmanager

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

/**
 * Exposes the layout's measurer to design tooling through semantics.
 */
internal class ManagePasswordConstraintSemantics(
    private val measurer: Measurer
) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // The remembered measurer that drives this layout is the one tooling reads, so it reports
        // the live solution.
        semantics.designInfoProvider = measurer
    }
}
