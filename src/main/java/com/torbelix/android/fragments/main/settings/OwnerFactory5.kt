/*
 * Chooses which ViewModelProvider.Factory creates a ViewModel, using the lazy owner's default
 * factory when that owner offers one.
 */
package com.torbelix.android.fragments.main.settings

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class OwnerFactory5(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Accessing value resolves the lazily held owner before its type is checked.
        val owner = ownerDelegate.value
        return if (owner is HasDefaultViewModelProviderFactory) {
            // Without this default, the fragment's own default factory is returned instead.
            owner.defaultViewModelProviderFactory
        } else fragment.defaultViewModelProviderFactory
    }
}
