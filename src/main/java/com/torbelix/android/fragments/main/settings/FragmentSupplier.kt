/*
 * Returns the fragment it was built with on every call.
 */
package com.torbelix.android.fragments.main.settings

import androidx.fragment.app.Fragment

internal class FragmentSupplier(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
