/*
 * Carries the one required navigation argument, a zone id stored under the key zone_id, and
 * converts it to and from a Bundle or a SavedStateHandle; both readers throw
 * IllegalArgumentException when the key is absent.
 */
package com.torbelix.android.fragments.main.history

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class HistoryFragmentArgs(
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
    fun fromBundle(bundle: Bundle): HistoryFragmentArgs {
      bundle.setClassLoader(HistoryFragmentArgs::class.java.classLoader)
      val __zoneId : Long
      // getLong would return 0 for a missing key, so presence is checked first to keep an absent
      // id distinct from a real zone 0.
      if (bundle.containsKey("zone_id")) {
        __zoneId = bundle.getLong("zone_id")
      } else {
        throw IllegalArgumentException("Required argument \"zone_id\" is missing and does not have an android:defaultValue")
      }
      return HistoryFragmentArgs(__zoneId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): HistoryFragmentArgs {
      val __zoneId : Long?
      if (savedStateHandle.contains("zone_id")) {
        __zoneId = savedStateHandle["zone_id"]
        // A key that is present but mapped to null is also rejected, since zoneId cannot be null.
        if (__zoneId == null) {
          throw IllegalArgumentException("Argument \"zone_id\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"zone_id\" is missing and does not have an android:defaultValue")
      }
      return HistoryFragmentArgs(__zoneId)
    }
  }
}
