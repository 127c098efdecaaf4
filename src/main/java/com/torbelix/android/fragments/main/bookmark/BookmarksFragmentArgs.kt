/*
 * Holds the three required navigation arguments for the bookmarks screen and converts them to and
 * from a Bundle or a SavedStateHandle. The writers toBundle and toSavedStateHandle use the keys
 * "zone_id", "folder_id" and "title", and the two readers look up those same keys, so a key
 * renamed in one method breaks the round trip. Neither reader falls back to a default value: a
 * missing key, or a null where the field type is non-null, ends in IllegalArgumentException.
 */
package com.torbelix.android.fragments.main.bookmark

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * A generated class [androidx.navigation.NavArgs] named BookmarksFragmentArgs
 *
 */
data class BookmarksFragmentArgs(
    val zoneId: Long,
    val folderId: Long,
    val title: String
) : NavArgs {
    /**
     * Writes all three fields every time, so fromBundle(args.toBundle()) gives back a value equal
     * to args under the data class equality.
     */
    public fun toBundle(): Bundle {
        val __outBundle = Bundle()
        __outBundle.putLong("zone_id", this.zoneId)
        __outBundle.putLong("folder_id", this.folderId)
        __outBundle.putString("title", this.title)
        return __outBundle
    }

    /**
     * Stores the same three keys as toBundle; fromSavedStateHandle reads them back through the
     * handle's typed get and rejects any of them that is absent or null.
     */
    public fun toSavedStateHandle(): SavedStateHandle {
        val __outSavedStateHandle = SavedStateHandle()
        __outSavedStateHandle.set("zone_id", this.zoneId)
        __outSavedStateHandle.set("folder_id", this.folderId)
        __outSavedStateHandle.set("title", this.title)
        return __outSavedStateHandle
    }
    public companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BookmarksFragmentArgs {
            // Sets this class's loader on the bundle before any value is read from it.
            bundle.setClassLoader(BookmarksFragmentArgs::class.java.classLoader)
            val __zoneId : Long
            // The containsKey check is what makes the argument required: getLong alone returns 0
            // for an absent key, so a missing zone id would otherwise read as 0.
            if (bundle.containsKey("zone_id")) {
                __zoneId = bundle.getLong("zone_id")
            } else {
                throw IllegalArgumentException("Required argument \"zone_id\" is missing and does not have an android:defaultValue")
            }
            val __folderId : Long
            // Same rule as zone_id: an absent "folder_id" throws rather than reading as 0.
            if (bundle.containsKey("folder_id")) {
                __folderId = bundle.getLong("folder_id")
            } else {
                throw IllegalArgumentException("Required argument \"folder_id\" is missing and does not have an android:defaultValue")
            }
            val __title : String?
            if (bundle.containsKey("title")) {
                // getString can return null even when the key exists, for example when null was
                // put under "title", so presence alone is not enough for the non-null field.
                __title = bundle.getString("title")
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            // By this point each value is known to be present and non-null, so the nullable locals
            // can be passed as non-null constructor arguments.
            return BookmarksFragmentArgs(__zoneId, __folderId, __title)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): BookmarksFragmentArgs {
            val __zoneId : Long?
            if (savedStateHandle.contains("zone_id")) {
                // The handle stores values boxed, so a present key can still hold null; that is
                // rejected here because zoneId is a non-null Long.
                __zoneId = savedStateHandle["zone_id"]
                if (__zoneId == null) {
                    throw IllegalArgumentException("Argument \"zone_id\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"zone_id\" is missing and does not have an android:defaultValue")
            }
            val __folderId : Long?
            if (savedStateHandle.contains("folder_id")) {
                // Mirrors the zone_id branch: the key must exist and must not hold null.
                __folderId = savedStateHandle["folder_id"]
                if (__folderId == null) {
                    throw IllegalArgumentException("Argument \"folder_id\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"folder_id\" is missing and does not have an android:defaultValue")
            }
            val __title : String?
            if (savedStateHandle.contains("title")) {
                // A present "title" that holds null fails here, matching the null check in
                // fromBundle.
                __title = savedStateHandle["title"]
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            // Each local has passed its null check, so all three can go to the constructor as
            // non-null values.
            return BookmarksFragmentArgs(__zoneId, __folderId, __title)
        }
    }
}
