/*
 * Builds CreationExtras for ViewModel creation; a supplied producer wins, otherwise the lazily
 * resolved owner decides.
 */
package com.torbelix.android.fragments.main.settings

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class OwnerExtras9(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The elvis branch is taken only for a null producer, since the producer never returns
        // null.
        return extrasProducer?.invoke() ?: run {
            val owner = ownerDelegate.value
            // Owners that expose default extras supply them; any other owner gets
            // CreationExtras.Empty instead.
            if (owner is HasDefaultViewModelProviderFactory)
                owner.defaultViewModelCreationExtras
            else
                CreationExtras.Empty
        }
    }
}
