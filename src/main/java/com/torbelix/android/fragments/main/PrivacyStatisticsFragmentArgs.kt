/*
 * Holds the one required zone id navigation argument and converts it to and from a Bundle or a
 * SavedStateHandle, always under the key "zone_id". Both readers throw IllegalArgumentException
 * when the key is missing. The SavedStateHandle reader also rejects a stored null.
 */
package com.torbelix.android.fragments.main

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class PrivacyStatisticsFragmentArgs(
    val zoneId: Long
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("zone_id", this.zoneId)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("zone_id", this.zoneId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle):
                PrivacyStatisticsFragmentArgs {
            // Sets the class loader on the bundle before reading, so any values that must be
            // unparcelled can be.
            bundle.setClassLoader(PrivacyStatisticsFragmentArgs::class.java.classLoader)
            if (!bundle.containsKey("zone_id")) {
                throw IllegalArgumentException("Required argument \"zone_id\" is missing and does not have an android:defaultValue")
            }
            val zoneId: Long
            // The key's presence was checked above, so this reads the stored long and not
            // getLong's default of 0.
            zoneId = bundle.getLong("zone_id")
            return PrivacyStatisticsFragmentArgs(zoneId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                PrivacyStatisticsFragmentArgs {
            if (!savedStateHandle.contains("zone_id")) {
                throw IllegalArgumentException("Required argument \"zone_id\" is missing and does not have an android:defaultValue")
            }
            // The contains check only catches a missing key; a key that is present but holds null
            // is rejected here instead.
            val zoneId : Long = savedStateHandle["zone_id"] ?: throw IllegalArgumentException("Argument \"zone_id\" of type long does not support null values")
            return PrivacyStatisticsFragmentArgs(zoneId)
        }
    }
}
