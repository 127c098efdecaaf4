/*
 * Semantics lambda that hands the ConstraintLayout Measurer to the layout as its
 * designInfoProvider; the suppressions allow using these library-internal members here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.torbelix.android.composables.cm

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

class CmPagePortraitSemanticsSetup(
	private val measurer: Measurer
) : (SemanticsPropertyReceiver) -> Unit {
	override fun invoke(semantics: SemanticsPropertyReceiver) {
		semantics.designInfoProvider = measurer
	}
}
