/*
 * Forwards each call to the wrapped producer and returns whichever ViewModelStoreOwner that
 * producer yields.
 */
package com.torbelix.android.fragments.main.settings

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProducer2(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
