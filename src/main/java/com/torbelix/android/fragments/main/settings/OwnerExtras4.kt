/*
 * Produces the CreationExtras used when creating a ViewModel, preferring a caller-supplied
 * producer when there is one.
 */
package com.torbelix.android.fragments.main.settings

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class OwnerExtras4(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The fallback runs only when extrasProducer is null, because the producer's return type
        // is non-null.
        return extrasProducer?.invoke() ?: run {
            val owner = ownerDelegate.value
            // Reading the value resolves the lazy owner; an owner without a default factory gives
            // CreationExtras.Empty.
            if (owner is HasDefaultViewModelProviderFactory)
                owner.defaultViewModelCreationExtras
            else
                CreationExtras.Empty
        }
    }
}
