/*
 * Chooses the view-model factory for the lazily resolved owner, preferring the owner's own default
 * factory when it provides one.
 */
package com.torbelix.android.fragments.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class OwnerViewModelFactoryProducer(
	private val fragment: Fragment,
	private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
	override fun invoke(): ViewModelProvider.Factory =
		ownerLazy.value.let { owner ->
			val factory = (owner as? HasDefaultViewModelProviderFactory)
				?.defaultViewModelProviderFactory

			// Owners not implementing HasDefaultViewModelProviderFactory fall back to this
			// fragment's default factory instead.
			factory ?: fragment.defaultViewModelProviderFactory

		}
}
