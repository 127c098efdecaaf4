/*
 * Yields the host activity's default view-model factory, so view models are built the activity's
 * way.
 */
package com.torbelix.android.fragments.vault

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityViewModelProviderFactoryProducer(
  private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
  override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
}
