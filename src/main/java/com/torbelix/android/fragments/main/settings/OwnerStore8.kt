/*
 * Gives the ViewModelStore belonging to the owner held lazily, resolving that owner on first
 * access.
 */
package com.torbelix.android.fragments.main.settings

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerStore8(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
