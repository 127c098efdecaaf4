/*
 * Yields the host activity's view-model store, which scopes view models to the activity rather
 * than the fragment.
 */
package com.torbelix.android.fragments.vault

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProducer(
  private val fragment: Fragment
) : () -> ViewModelStore {
  override fun invoke() = fragment.requireActivity().viewModelStore
}
