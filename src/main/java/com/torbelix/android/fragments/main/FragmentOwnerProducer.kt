/*
 * Returns the same fragment it was built with, each time.
 */
package com.torbelix.android.fragments.main

import androidx.fragment.app.Fragment

class FragmentOwnerProducer(private val fragment: Fragment) : () -> Fragment {
	override fun invoke(): Fragment = fragment
}
