/*
 * Supplies view-model creation extras from the given producer, or else from the host activity's
 * defaults.
 */
package com.torbelix.android.fragments.vault

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityCreationExtrasProducer(
  private val extrasProducer: (()->CreationExtras)?,
  private val fragment: Fragment
) : ()->CreationExtras {
  /**
   * The activity fallback applies only when no producer was passed, since a producer's result is
   * never null.
   */
  override fun invoke(): CreationExtras =
    extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
