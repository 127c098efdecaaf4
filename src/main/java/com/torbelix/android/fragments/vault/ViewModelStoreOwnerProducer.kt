/*
 * Wraps an owner-producing lambda and calls it again on each invoke instead of caching the owner.
 */
package com.torbelix.android.fragments.vault

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerProducer(
  private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
  override fun invoke() = ownerProducer()
}
