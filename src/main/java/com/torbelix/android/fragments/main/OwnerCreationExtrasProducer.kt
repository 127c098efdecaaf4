/*
 * Resolves creation extras: a given producer wins; otherwise the lazily obtained owner's defaults,
 * or empty extras when that owner lacks them.
 */
package com.torbelix.android.fragments.main

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class OwnerCreationExtrasProducer(
	private val extrasProducer: (() -> CreationExtras)?,
	private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

	override fun invoke(): CreationExtras {
		// ownerLazy.value is read only on the fallback path, so the owner is not resolved while a
		// producer supplies extras.
		return extrasProducer?.invoke()
			?: ownerLazy.value.let { owner ->
				((owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras)
					?: CreationExtras.Empty
			}
	}

}
