package com.torbelix.android.composables.commons.widgets

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.setDesignInfoProvider

/**
 * Publishes the measurer as the design-info provider in the layout's semantics.
 */
class ActionWidgetDesignInfoLambda(private val measurer: Measurer) :
  (SemanticsPropertyReceiver) -> Unit {
  override fun invoke(it: SemanticsPropertyReceiver) {
    it.setDesignInfoProvider(measurer)
  }
}
