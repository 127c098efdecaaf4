/*
 * Exposes a constraint measurer through semantics, so tools that read designInfoProvider can query
 * the layout.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.torbelix.android.composables.cm

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

class CmPageDefaultLandscapeDesignInfo(private val measurer: Measurer) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(properties: SemanticsPropertyReceiver) {
        // Assigning the measurer itself is enough; the semantics block runs this invoke as its
        // receiver lambda.
        properties.designInfoProvider = measurer
    }

}
