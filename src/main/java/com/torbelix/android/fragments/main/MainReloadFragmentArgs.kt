/*
 * Holds the zone and tab ids passed to the reload screen and converts them to and from a Bundle or
 * a SavedStateHandle under the keys "zone_id" and "tab_id". A missing key falls back to -1 in both
 * directions. So a round trip through toBundle and fromBundle gives back an equal object. Only the
 * SavedStateHandle path rejects a key that is present but holds null.
 */
package com.torbelix.android.fragments.main

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * -1 marks an id that was not supplied.
 */
data class MainReloadFragmentArgs(
    public val zoneId: Long = (-1).toLong(),
    public val tabId: Long = (-1).toLong(),
) : NavArgs {
    public fun toBundle(): Bundle {
        val result: Bundle = Bundle()
        result.putLong("zone_id", this.zoneId)
        result.putLong("tab_id", this.tabId)
        return result
    }

    /**
     * Both keys are always written, even when they hold -1, so fromSavedStateHandle finds them
     * present and reads the values back.
     */
    public fun toSavedStateHandle(): SavedStateHandle {
        val result: SavedStateHandle = SavedStateHandle()
        result.set("zone_id", this.zoneId)
        result.set("tab_id", this.tabId)
        return result
    }

    /**
     * For zoneId 2 and tabId -1 this gives "MainReloadFragmentArgs(zoneId=2, tabId=-1)".
     */
    public override fun toString(): String = buildString {
        append("MainReloadFragmentArgs")
        append("(zoneId=")
        append(this@MainReloadFragmentArgs.zoneId)
        append(", tabId=")
        append(this@MainReloadFragmentArgs.tabId)
        append(")")
    }

    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): MainReloadFragmentArgs {
            bundle.classLoader = MainReloadFragmentArgs::class.java.classLoader
            val __zoneId: Long
            // An absent key yields -1; a bundle holding zone_id 2 yields zoneId 2.
            if (bundle.containsKey("zone_id")) {
                __zoneId = bundle.getLong("zone_id")
            } else {
                __zoneId = (-1).toLong()
            }
            val __tabId: Long
            if (bundle.containsKey("tab_id")) {
                __tabId = bundle.getLong("tab_id")
            } else {
                __tabId = (-1).toLong()
            }
            return MainReloadFragmentArgs(__zoneId, __tabId)
        }

        @JvmStatic
        public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MainReloadFragmentArgs {
            val __zoneId: Long
            if (savedStateHandle.contains("zone_id")) {
                // A key that exists but maps to null throws IllegalArgumentException instead of
                // defaulting to -1.
                __zoneId = savedStateHandle.get<Long?>("zone_id") ?:
                    throw IllegalArgumentException("Argument \"zone_id\" of type long does not support null values")
            } else {
                __zoneId = (-1).toLong()
            }
            val __tabId: Long
            if (savedStateHandle.contains("tab_id")) {
                __tabId = savedStateHandle.get<Long?>("tab_id") ?:
                    throw IllegalArgumentException("Argument \"tab_id\" of type long does not support null values")
            } else {
                __tabId = (-1).toLong()
            }
            return MainReloadFragmentArgs(__zoneId, __tabId)
        }
    }
}
