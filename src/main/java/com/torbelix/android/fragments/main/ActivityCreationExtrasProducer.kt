/*
 * Returns the caller's creation extras when a producer was given, else the host activity's
 * defaults; requireActivity throws if the fragment is detached.
 */
package com.torbelix.android.fragments.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProducer(
	private val extrasProducer: (() -> CreationExtras)?,
	private val fragment: Fragment
) : () -> CreationExtras {

	override fun invoke(): CreationExtras =
		extrasProducer?.invoke()
			?: fragment.requireActivity().defaultViewModelCreationExtras

}
