/*
 * Carries the single required locationId navigation argument and converts it to and from a Bundle
 * or a SavedStateHandle under the key location_id. Both read paths reject a missing value with
 * IllegalArgumentException instead of falling back to a default.
 */
package com.torbelix.android.fragments.main

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class DWLocationSelectorFragmentArgs(
    val locationId: Long
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("location_id", this.locationId)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("location_id", this.locationId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DWLocationSelectorFragmentArgs {
            // This sets the class loader on the caller's bundle itself, not on a copy.
            bundle.classLoader = DWLocationSelectorFragmentArgs::class.java.classLoader
            val __locationId : Long
            // The key is checked first because getLong returns 0 for a missing key, which could
            // not be told apart from a real id of 0.
            if (bundle.containsKey("location_id")) {
                __locationId = bundle.getLong("location_id")
            } else {
                throw IllegalArgumentException("Required argument \"location_id\" is missing and does not have an android:defaultValue")
            }
            return DWLocationSelectorFragmentArgs(__locationId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DWLocationSelectorFragmentArgs {
            val __locationId : Long?
            if (savedStateHandle.contains("location_id")) {
                // The value is read as a nullable Long, so an entry that exists but holds null
                // passes contains and is then rejected.
                __locationId = savedStateHandle["location_id"]
                if (__locationId == null) {
                    throw IllegalArgumentException("Argument \"location_id\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"location_id\" is missing and does not have an android:defaultValue")
            }
            return DWLocationSelectorFragmentArgs(__locationId)
        }
    }
}
