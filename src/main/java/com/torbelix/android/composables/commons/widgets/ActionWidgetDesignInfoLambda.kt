/*
 * Sets the layout's Measurer as the designInfoProvider semantics property, so the laid-out element
 * exposes its measurer through semantics. The suppressions allow use of those library-internal
 * names.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.torbelix.android.composables.commons.widgets

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

class ActionWidgetDesignInfoLambda(private val measurer: Measurer) :
  (SemanticsPropertyReceiver) -> Unit {
  override fun invoke(it: SemanticsPropertyReceiver) {
    it.designInfoProvider = measurer
  }
}
