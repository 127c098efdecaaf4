package com.torbelix.android.fragments.main

import androidx.fragment.app.Fragment

/**
 * Default owner producer for a fragment-scoped ViewModel: returns the
 * captured [fragment] itself.
 */
internal class ViewModelsFragmentAlt(
    private val fragment: Fragment,
) : () -> Fragment {
    /**
     * The same fragment comes back on every call, so the ViewModel lives in its store.
     */
    override fun invoke(): Fragment = fragment
}
