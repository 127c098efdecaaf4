/*
 * Holds this screen's single navigation argument, a boolean flag, and converts it to and from a
 * Bundle and a SavedStateHandle under the same key. Both read paths fall back to false when the
 * key is absent, so an empty Bundle or handle gives passphraseRequest = false.
 */
package com.torbelix.android.fragments.main.settings.myaccount

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class MyAccountFragmentArgs(
	val passphraseRequest: Boolean = false
) : NavArgs {
	fun toBundle(): Bundle {
		val result = Bundle()
		// The key must match the one read in fromBundle and fromSavedStateHandle, or the value is
		// lost and reads back as false.
		result.putBoolean("passphraseRequest", this.passphraseRequest)
		return result
	}

	fun toSavedStateHandle(): SavedStateHandle {
		val result = SavedStateHandle()
		result.set("passphraseRequest", this.passphraseRequest)
		return result
	}

	companion object {
		@JvmStatic
		fun fromBundle(bundle: Bundle): MyAccountFragmentArgs {
			bundle.setClassLoader(MyAccountFragmentArgs::class.java.classLoader)
			val __passphraseRequest : Boolean
			// An absent key defaults to false rather than failing.
			if (bundle.containsKey("passphraseRequest")) {
				__passphraseRequest = bundle.getBoolean("passphraseRequest")
			} else {
				__passphraseRequest = false
			}
			return MyAccountFragmentArgs(__passphraseRequest)
		}

		@JvmStatic
		fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MyAccountFragmentArgs {
			val __passphraseRequest : Boolean?
			if (savedStateHandle.contains("passphraseRequest")) {
				__passphraseRequest = savedStateHandle["passphraseRequest"]
				// Only an absent key falls back to false, while a present key holding null is
				// rejected with an exception.
				if (__passphraseRequest == null) {
					throw IllegalArgumentException("Argument \"passphraseRequest\" of type boolean does not support null values")
				}
			} else {
				__passphraseRequest = false
			}
			return MyAccountFragmentArgs(__passphraseRequest)
		}
	}
}
