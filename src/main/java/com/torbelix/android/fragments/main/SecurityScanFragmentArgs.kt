/*
 * Carries the two navigation arguments for the security scan screen, a required zone and a blocked
 * count that defaults to 0, and converts them to and from a Bundle or a SavedStateHandle. toBundle
 * pairs with fromBundle and toSavedStateHandle with fromSavedStateHandle, all four using the keys
 * "zone" and "blocked_count". The zone is stored as Parcelable or Serializable depending on which
 * interface ZoneModel implements, checked at run time; with neither, every conversion throws
 * UnsupportedOperationException. Reading throws IllegalArgumentException when the zone key is
 * missing or holds null.
 */
package com.torbelix.android.fragments.main

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.torbelix.android.repo.main.models.ZoneModel
import java.io.Serializable

data class SecurityScanFragmentArgs(
	val zone: ZoneModel,
	val blockedCount: Int = 0
): NavArgs {

	@Suppress("UNCHECKED_CAST", "DEPRECATION")
	fun toBundle(): Bundle {
		val result = Bundle()
		// Parcelable is checked first, so a ZoneModel implementing both interfaces is written with
		// putParcelable.
		if (Parcelable::class.java.isAssignableFrom(ZoneModel::class.java)) {
			result.putParcelable("zone", this.zone as Parcelable)
		} else if (Serializable::class.java.isAssignableFrom(ZoneModel::class.java)) {
			result.putSerializable("zone", this.zone as Serializable)
		} else {
			throw UnsupportedOperationException(ZoneModel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
		}
		result.putInt("blocked_count", this.blockedCount)
		return result
	}

	@Suppress("UNCHECKED_CAST", "DEPRECATION")
	fun toSavedStateHandle(): SavedStateHandle {
		val result = SavedStateHandle()
		if (Parcelable::class.java.isAssignableFrom(ZoneModel::class.java)) {
			result["zone"] = this.zone as Parcelable
		} else if (Serializable::class.java.isAssignableFrom(ZoneModel::class.java)) {
			result["zone"] = this.zone as Serializable
		} else {
			throw UnsupportedOperationException(ZoneModel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
		}
		result["blocked_count"] = this.blockedCount
		return result
	}

	companion object {
		@JvmStatic
		@Suppress("DEPRECATION")
		fun fromBundle(bundle: Bundle): SecurityScanFragmentArgs {
			// The bundle gets this class's class loader so the stored zone can be unmarshalled as
			// a ZoneModel instead of failing to find its class.
			bundle.classLoader = SecurityScanFragmentArgs::class.java.classLoader
			val __zone : ZoneModel?
			if (bundle.containsKey("zone")) {
				if (Parcelable::class.java.isAssignableFrom(ZoneModel::class.java) || Serializable::class.java.isAssignableFrom(ZoneModel::class.java)) {
					// The untyped get reads the zone whether it was stored as Parcelable or as
					// Serializable.
					__zone = bundle.get("zone") as ZoneModel?
					if (__zone == null) {
						throw IllegalArgumentException("Argument \"zone\" is marked as non-null but was passed a null value.")
					}
				} else {
					throw UnsupportedOperationException(ZoneModel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
				}
			} else {
				throw IllegalArgumentException("Required argument \"zone\" is missing and does not have an android:defaultValue")
			}
			val __blockedCount : Int
			// A missing count falls back to 0, the same as the constructor default.
			if (bundle.containsKey("blocked_count")) {
				__blockedCount = bundle.getInt("blocked_count")
			} else {
				__blockedCount = 0
			}
			return SecurityScanFragmentArgs(__zone, __blockedCount)
		}

		@JvmStatic
		fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SecurityScanFragmentArgs {
			val __zone : ZoneModel?
			if (savedStateHandle.contains("zone")) {
				if (Parcelable::class.java.isAssignableFrom(ZoneModel::class.java) || Serializable::class.java.isAssignableFrom(ZoneModel::class.java)) {
					__zone = savedStateHandle["zone"]
					if (__zone == null) {
						throw IllegalArgumentException("Argument \"zone\" is marked as non-null but was passed a null value")
					}
				} else {
					throw UnsupportedOperationException(ZoneModel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
				}
			} else {
				throw IllegalArgumentException("Required argument \"zone\" is missing and does not have an android:defaultValue")
			}
			val __blockedCount : Int?
			if (savedStateHandle.contains("blocked_count")) {
				__blockedCount = savedStateHandle["blocked_count"]
				// Unlike fromBundle, where getInt yields 0 for a null value, a present key holding
				// null is rejected here.
				if (__blockedCount == null) {
					throw IllegalArgumentException("Argument \"blocked_count\" of type integer does not support null values")
				}
			} else {
				__blockedCount = 0
			}
			return SecurityScanFragmentArgs(__zone, __blockedCount)
		}
	}
}
