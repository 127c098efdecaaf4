package com.torbelix.android.fragments.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Resolves the host activity's [ViewModelStore], where activity-scoped
 * ViewModels live.
 */
internal class ActivityViewModelsStore(
    private val fragment: Fragment,
) : () -> ViewModelStore {
    /**
     * Throws IllegalStateException if the fragment has no activity yet, so resolve only after
     * attach.
     */
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
