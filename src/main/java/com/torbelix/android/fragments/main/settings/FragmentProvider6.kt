/*
 * Supplies the same fixed Fragment each time it is invoked.
 */
package com.torbelix.android.fragments.main.settings

import androidx.fragment.app.Fragment

class FragmentProvider6(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
