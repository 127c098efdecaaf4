package com.torbelix.android.composables.globalsettings.securityscan

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.setDesignInfoProvider

/** Registers the layout's measurer as the design info provider of its semantics. */
private class SemanticsDesignInfo(private val measurer: Measurer) :
    (SemanticsPropertyReceiver) -> Unit {
    /**
     * Lets design-info queries on this layout's semantics be answered by the measurer.
     */
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.setDesignInfoProvider(measurer)
    }
}
