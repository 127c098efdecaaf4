package com.torbelix.android.fragments.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProvider(
    private val fragment: Fragment
) : () -> ViewModelStore {
    /**
     * Resolved on every call; requireActivity throws if the fragment is not attached.
     */
    override operator fun invoke() = fragment.requireActivity().viewModelStore
}
