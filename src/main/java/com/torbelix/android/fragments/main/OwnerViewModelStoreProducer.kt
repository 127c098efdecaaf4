/*
 * Reads the view-model store from the lazily resolved owner, resolving that owner on first
 * invocation.
 */
package com.torbelix.android.fragments.main

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerViewModelStoreProducer(private val ownerLazy: Lazy<ViewModelStoreOwner>) :
	() -> ViewModelStore {

	override fun invoke(): ViewModelStore = ownerLazy.value.viewModelStore

}
