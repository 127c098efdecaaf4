/*
 * Holds the single navigation argument, urlName, and converts it to and from a Bundle and a
 * SavedStateHandle under the key "urlName". Both readers reject a missing key and a null value
 * with IllegalArgumentException, so every instance carries a non-null string. A round trip through
 * toBundle and then fromBundle gives back an equal object.
 */
package com.torbelix.android.fragments.main.antitrack.stats

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SiteTrackersFragmentArgs(
    val urlName: String
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("urlName", this.urlName)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        // This is the same key fromSavedStateHandle reads, so the two round-trip.
        result["urlName"] = this.urlName
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SiteTrackersFragmentArgs {
            // Lets the bundle unparcel values whose classes come from this app's class loader.
            bundle.setClassLoader(SiteTrackersFragmentArgs::class.java.classLoader)
            val __urlName : String?
            if (bundle.containsKey("urlName")) {
                __urlName = bundle.getString("urlName")
                if (__urlName == null) {
                    throw IllegalArgumentException("Argument \"urlName\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"urlName\" is missing and does not have an android:defaultValue")
            }
            return SiteTrackersFragmentArgs(__urlName)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SiteTrackersFragmentArgs {
            val __urlName : String?
            if (savedStateHandle.contains("urlName")) {
                __urlName = savedStateHandle["urlName"]
                if (__urlName == null) {
                    throw IllegalArgumentException("Argument \"urlName\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"urlName\" is missing and does not have an android:defaultValue")
            }
            return SiteTrackersFragmentArgs(__urlName)
        }
    }
}
