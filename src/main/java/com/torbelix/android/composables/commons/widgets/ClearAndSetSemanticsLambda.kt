package com.torbelix.android.composables.commons.widgets

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/** Sets no semantics properties, so the element is left with its semantics cleared. */
internal object ClearAndSetSemanticsLambda : (SemanticsPropertyReceiver) -> Unit {
  /**
   * Stateless, so one shared instance serves every element using it.
   */
  override fun invoke(it: SemanticsPropertyReceiver) {}
}
