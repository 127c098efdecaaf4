/*
 * Function object for a semantics block that sets the given constraint layout Measurer as the
 * designInfoProvider. The suppressions at file level let this code reach the library's internal
 * members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.torbelix.android.composables.utils.main.settings.pin

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

/** Set constraint layout semantics */
class ConstraintLayoutSemanticsSetter(private val measurer: Measurer)
    : (SemanticsPropertyReceiver) -> Unit
{
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = measurer
    }
}
