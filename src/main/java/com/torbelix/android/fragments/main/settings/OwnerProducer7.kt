/*
 * Delegates every invocation to the wrapped producer, returning the ViewModelStoreOwner it yields
 * each time.
 */
package com.torbelix.android.fragments.main.settings

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProducer7(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
