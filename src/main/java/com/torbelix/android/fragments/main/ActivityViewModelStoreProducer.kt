/*
 * Returns the host activity's view-model store, so fragments using it share activity-scoped view
 * models; needs an attached fragment.
 */
package com.torbelix.android.fragments.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProducer(private val fragment: Fragment) :
	() -> ViewModelStore {
	override fun invoke(): ViewModelStore =
		fragment.requireActivity().viewModelStore
}
