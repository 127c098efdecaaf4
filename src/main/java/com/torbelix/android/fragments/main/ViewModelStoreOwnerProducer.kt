/*
 * Wraps an owner-producing lambda, calling it anew on each invocation without caching its result.
 */
package com.torbelix.android.fragments.main

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) :
	() -> ViewModelStoreOwner {

	override fun invoke(): ViewModelStoreOwner = ownerProducer()

}
