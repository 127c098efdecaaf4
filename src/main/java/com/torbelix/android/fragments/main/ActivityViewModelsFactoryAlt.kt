package com.torbelix.android.fragments.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * Resolves the host activity's default `ViewModelProvider.Factory` for an
 * activity-scoped ViewModel.
 */
internal class ActivityViewModelsFactoryAlt(
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {
    /**
     * Looked up on every call; requireActivity throws IllegalStateException before the fragment is
     * attached.
     */
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
