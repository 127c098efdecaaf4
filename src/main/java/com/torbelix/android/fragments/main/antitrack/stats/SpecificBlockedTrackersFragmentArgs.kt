/*
 * Carries the two navigation arguments of the blocked-trackers screen and converts them to and
 * from a Bundle or a SavedStateHandle. Both writers store the keys "urlName" and "statId", and
 * both readers look up the same keys. The readers fall back to null and -1 when a key is absent,
 * matching the constructor defaults, so a round trip returns an equal object.
 */
package com.torbelix.android.fragments.main.antitrack.stats

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SpecificBlockedTrackersFragmentArgs(
    val urlName: String? = null,
    val statId: Long = -1
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("urlName", this.urlName)
        result.putLong("statId", this.statId)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["urlName"] = this.urlName
        result["statId"] = this.statId
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SpecificBlockedTrackersFragmentArgs {
            // The class loader is set before any read, so the bundle unparcels its contents with
            // this class's loader.
            bundle.classLoader = SpecificBlockedTrackersFragmentArgs::class.java.classLoader
            val __urlName : String?
            if (bundle.containsKey("urlName")) {
                __urlName = bundle.getString("urlName")
            } else {
                __urlName = null
            }
            val __statId : Long
            if (bundle.containsKey("statId")) {
                __statId = bundle.getLong("statId")
            } else {
                __statId = -1
            }
            return SpecificBlockedTrackersFragmentArgs(__urlName, __statId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                SpecificBlockedTrackersFragmentArgs {
            val __urlName : String?
            if (savedStateHandle.contains("urlName")) {
                __urlName = savedStateHandle["urlName"]
            } else {
                __urlName = null
            }
            val __statId : Long?
            if (savedStateHandle.contains("statId")) {
                __statId = savedStateHandle["statId"]
                // Unlike fromBundle, this rejects a key that is present but holds null: a handle
                // with statId set to null throws instead of yielding -1.
                if (__statId == null) {
                    throw IllegalArgumentException("Argument \"statId\" of type long does not support null values")
                }
            } else {
                __statId = -1
            }
            return SpecificBlockedTrackersFragmentArgs(__urlName, __statId)
        }
    }
}
