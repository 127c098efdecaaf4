@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.torbelix.android.composables.cm

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

/** Design info set according to the given [measurer] parameter.
 * @param measurer Measurer to set as design info parameter.
 */
class CmPageDefaultDesignInfo(private val measurer: Measurer) {
    /**
     * Registers the given measurer as the design-info provider on the receiving semantics node.
     */
    operator fun invoke(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        semanticsPropertyReceiver.designInfoProvider = measurer
    }
}
