/*
 * Hands out the host activity's default view-model factory, read on each invocation, so the
 * fragment must be attached then.
 */
package com.torbelix.android.fragments.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProducer(private val fragment: Fragment) :
	() -> ViewModelProvider.Factory {
	override fun invoke(): ViewModelProvider.Factory =
		fragment.requireActivity().defaultViewModelProviderFactory
}
