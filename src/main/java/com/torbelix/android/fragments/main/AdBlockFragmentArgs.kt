/*
 * Carries the single required zoneId argument, converting it to and from a Bundle or
 * SavedStateHandle under the key "zoneId". Both readers throw IllegalArgumentException when the
 * key is absent because the argument has no default. The handle reader also rejects a stored null.
 * For example, toBundle on zoneId 42 followed by fromBundle gives back AdBlockFragmentArgs(42).
 */
package com.torbelix.android.fragments.main

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class AdBlockFragmentArgs(
    val zoneId: Long
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("zoneId", this.zoneId)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("zoneId", this.zoneId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AdBlockFragmentArgs {
            bundle.classLoader = AdBlockFragmentArgs::class.java.classLoader
            val __zoneId : Long
            if (bundle.containsKey("zoneId")) {
                // getLong returns 0 for an absent key, so the containsKey check is what turns
                // absence into an error rather than a silent zone 0.
                __zoneId = bundle.getLong("zoneId")
            } else {
                throw IllegalArgumentException("Required argument \"zoneId\" is missing and does not have an android:defaultValue")
            }
            return AdBlockFragmentArgs(__zoneId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AdBlockFragmentArgs {
            val __zoneId : Long?
            if (savedStateHandle.contains("zoneId")) {
                // Values in a handle are untyped, so the key can be present yet hold null, which
                // is rejected just below.
                __zoneId = savedStateHandle["zoneId"]
                if (__zoneId == null) {
                    throw IllegalArgumentException("Argument \"zoneId\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"zoneId\" is missing and does not have an android:defaultValue")
            }
            // After the null check, the Long? is smart-cast to Long.
            return AdBlockFragmentArgs(__zoneId)
        }
    }
}
