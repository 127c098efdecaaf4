/*
 * Returns the host activity's default view model factory, read on each call; requireActivity
 * throws if the fragment is detached.
 */
package com.torbelix.android.fragments.main.settings

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityViewModelFactoryProvider(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
