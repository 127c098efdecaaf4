package com.torbelix.android.fragments.main

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Resolves the lazily captured [ViewModelStoreOwner] and returns its
 * [ViewModelStore].
 */
internal class ViewModelsStore(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    /**
     * Forces the lazy owner here, so the owner must be obtainable when the store is first
     * requested.
     */
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
