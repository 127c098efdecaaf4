package com.torbelix.android.fragments.main

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * [CreationExtras] producer for a fragment-scoped ViewModel. Uses the
 * caller-supplied [extrasProducer] when it yields a value, otherwise the
 * owner's default creation extras, and `CreationExtras.Empty` when the owner
 * does not implement [HasDefaultViewModelProviderFactory].
 */
internal class ViewModelsExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    /**
     * When extrasProducer is non-null, the owner is never resolved by this producer.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: run {
            // An owner without HasDefaultViewModelProviderFactory has no default extras, so the
            // result is CreationExtras.Empty rather than null.
            val ownerValue = ownerDelegate.value
            (ownerValue as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        }
}
