/*
 * Returns the ViewModelStore of the lazily held owner, which is resolved the first time value is
 * read.
 */
package com.torbelix.android.fragments.main.settings

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerStore3(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
