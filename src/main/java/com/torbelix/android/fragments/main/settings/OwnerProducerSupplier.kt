/*
 * Calls the wrapped owner producer on every invocation; nothing is cached here.
 */
package com.torbelix.android.fragments.main.settings

import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerProducerSupplier(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
