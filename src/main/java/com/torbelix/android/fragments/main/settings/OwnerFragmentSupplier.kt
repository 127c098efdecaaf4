/*
 * Lambda object that always yields the fragment passed at construction.
 */
package com.torbelix.android.fragments.main.settings

import androidx.fragment.app.Fragment

internal class OwnerFragmentSupplier(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
