package com.torbelix.android.fragments.main

import androidx.lifecycle.ViewModelStoreOwner

/**
 * Resolves the ViewModel's [ViewModelStoreOwner] through the caller-supplied
 * [ownerProducer].
 */
internal class ViewModelsOwnerProviderAlt(
    private val ownerProducer: () -> Any,
) : () -> ViewModelStoreOwner {
    /**
     * Unchecked cast: throws ClassCastException if the producer returns anything that is not a
     * ViewModelStoreOwner.
     */
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
