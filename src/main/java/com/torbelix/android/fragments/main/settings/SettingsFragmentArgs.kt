/*
 * Holds the settings screen's navigation arguments and converts them to and from a Bundle or a
 * SavedStateHandle under the keys zone, tab and blocked_count. toBundle and toSavedStateHandle
 * write the values, while fromBundle and fromSavedStateHandle read them back, so the key strings
 * must match on both sides. When reading, the zone key must be present, though its value may be
 * null, while tab falls back to null and blocked_count to 0. Each conversion checks at run time
 * whether ZoneModel and TabModel are Parcelable or Serializable to pick how a value is stored.
 */
package com.torbelix.android.fragments.main.settings

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.torbelix.android.repo.main.models.TabModel
import com.torbelix.android.repo.main.models.ZoneModel
import java.io.Serializable

/**
 * zone has no default, so callers must always pass it, even when it is null.
 */
data class SettingsFragmentArgs(
    val zone: ZoneModel?,
    val tab: TabModel? = null,
    val blockedCount: Int = 0
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a type implementing both interfaces is stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(ZoneModel::class.java)) {
            result.putParcelable("zone", this.zone as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ZoneModel::class.java)) {
            result.putSerializable("zone", this.zone as Serializable?)
        } else {
            // An unsupported ZoneModel type fails here, before any key has been written to the
            // Bundle.
            throw UnsupportedOperationException(ZoneModel::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // If TabModel is neither Parcelable nor Serializable, no tab key is written at all.
        if (Parcelable::class.java.isAssignableFrom(TabModel::class.java)) {
            result.putParcelable("tab", this.tab as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(TabModel::class.java)) {
            result.putSerializable("tab", this.tab as Serializable?)
        }
        // blocked_count is always written, so reading it back returns the stored value rather than
        // the default 0.
        result.putInt("blocked_count", this.blockedCount)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(ZoneModel::class.java)) {
            result["zone"] = this.zone
        } else if (Serializable::class.java.isAssignableFrom(ZoneModel::class.java)) {
            // The cast changes only the static type; the same object is stored in the handle.
            result["zone"] = this.zone as Serializable?
        } else {
            throw UnsupportedOperationException(ZoneModel::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(TabModel::class.java)) {
            result["tab"] = this.tab
        } else if (Serializable::class.java.isAssignableFrom(TabModel::class.java)) {
            result["tab"] = this.tab as Serializable?
        }
        result["blocked_count"] = this.blockedCount
        return result
    }

    companion object {
        /**
         * @param bundle containing all relevant arguments
         * @return a new [SettingsFragmentArgs] object, which is extracted from the given bundle
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): SettingsFragmentArgs {
            val __arguments = bundle
            // Setting the class loader lets the Bundle unmarshal ZoneModel and TabModel objects of
            // this app's classes when they are read.
            __arguments.classLoader = SettingsFragmentArgs::class.java.classLoader
            val __zone: ZoneModel?
            if (__arguments.containsKey("zone")) {
                if (Parcelable::class.java.isAssignableFrom(ZoneModel::class.java) ||
                    Serializable::class.java.isAssignableFrom(ZoneModel::class.java)) {
                    // Bundle.get returns Any?, so a stored value of another type fails with
                    // ClassCastException at this cast.
                    __zone = __arguments.get("zone") as ZoneModel?
                } else {
                    throw UnsupportedOperationException(ZoneModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"zone\" is missing and does not have an android:defaultValue")
            }
            val __tab : TabModel?
            if (__arguments.containsKey("tab")) {
                if (Parcelable::class.java.isAssignableFrom(TabModel::class.java) ||
                    Serializable::class.java.isAssignableFrom(TabModel::class.java)) {
                    __tab = __arguments.get("tab") as TabModel?
                } else {
                    throw UnsupportedOperationException(TabModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // An absent tab key gives null, matching the constructor default.
                __tab = null
            }
            val __blockedCount: Int
            // For example, a Bundle holding only zone yields SettingsFragmentArgs(zone, null, 0).
            if (__arguments.containsKey("blocked_count")) {
                __blockedCount = __arguments.getInt("blocked_count")
            } else {
                __blockedCount = 0
            }
            return SettingsFragmentArgs(
                zone = __zone,
                tab = __tab,
                blockedCount = __blockedCount
            )
        }

        /**
         * @param savedStateHandle containing all relevant arguments
         * @return a new [SettingsFragmentArgs] object, which is extracted from the given
         * [SavedStateHandle]
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SettingsFragmentArgs {
            val __zone: ZoneModel?
            if (savedStateHandle.contains("zone")) {
                if (Parcelable::class.java.isAssignableFrom(ZoneModel::class.java) ||
                    Serializable::class.java.isAssignableFrom(ZoneModel::class.java)) {
                    // The object is read straight from the handle; unlike fromBundle, no class
                    // loader is set here.
                    __zone = savedStateHandle["zone"]
                } else {
                    throw UnsupportedOperationException(ZoneModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"zone\" is missing and does not have an android:defaultValue")
            }
            val __tab : TabModel?
            if (savedStateHandle.contains("tab")) {
                if (Parcelable::class.java.isAssignableFrom(TabModel::class.java) ||
                    Serializable::class.java.isAssignableFrom(TabModel::class.java)) {
                    __tab = savedStateHandle["tab"]
                } else {
                    throw UnsupportedOperationException(TabModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __tab = null
            }
            val __blockedCount: Int
            if (savedStateHandle.contains("blocked_count")) {
                // A key that is present with a null value throws here instead of falling back to
                // 0.
                __blockedCount = savedStateHandle["blocked_count"]
                    ?: throw IllegalArgumentException(
                        "Argument \"blocked_count\" of type integer does not support null values"
                    )
            } else {
                __blockedCount = 0
            }
            return SettingsFragmentArgs(
                zone = __zone,
                tab = __tab,
                blockedCount = __blockedCount
            )
        }
    }
}
