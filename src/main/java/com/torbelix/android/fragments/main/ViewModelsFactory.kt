package com.torbelix.android.fragments.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Selects the [ViewModelProvider.Factory] for a fragment-scoped ViewModel:
 * the owner's default factory if the owner implements
 * [HasDefaultViewModelProviderFactory], otherwise the [fragment]'s default
 * factory.
 */
internal class ViewModelsFactory(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading value resolves the lazy owner on first access; later reads return that same
        // owner.
        val owner = ownerDelegate.value
        // A plain ViewModelStoreOwner has no default factory, so the fragment's factory is used
        // while the store stays the owner's.
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
