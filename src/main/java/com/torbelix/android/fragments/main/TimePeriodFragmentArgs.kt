/*
 * Holds the time period screen's two navigation arguments, a zone id and a duration in hours. It
 * converts them to and from a Bundle or a SavedStateHandle under the keys "zone_id" and
 * "duration". Both readers require both keys and throw IllegalArgumentException when either is
 * missing. The handle reader also rejects a key stored with a null value.
 */
package com.torbelix.android.fragments.main

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class TimePeriodFragmentArgs(
  val zoneId: Long,
  val duration: Int
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("zone_id", this.zoneId)
    result.putInt("duration", this.duration)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result["zone_id"] = this.zoneId
    result["duration"] = this.duration
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): TimePeriodFragmentArgs {
      // Sets the bundle's class loader to this class's loader before any value is read.
      bundle.setClassLoader(TimePeriodFragmentArgs::class.java.classLoader)
      val __zoneId : Long
      // The key check comes first because Bundle.getLong returns 0 for an absent key, which would
      // hide a missing argument.
      if (bundle.containsKey("zone_id")) {
        __zoneId = bundle.getLong("zone_id")
      } else {
        throw IllegalArgumentException("Required argument \"zone_id\" is missing and does not have an android:defaultValue")
      }
      val __duration : Int
      // The same check is needed here, since Bundle.getInt returns 0 when the key is absent.
      if (bundle.containsKey("duration")) {
        __duration = bundle.getInt("duration")
      } else {
        throw IllegalArgumentException("Required argument \"duration\" is missing and does not have an android:defaultValue")
      }
      return TimePeriodFragmentArgs(__zoneId, __duration)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TimePeriodFragmentArgs {
      val __zoneId : Long?
      if (savedStateHandle.contains("zone_id")) {
        __zoneId = savedStateHandle["zone_id"]
        // A SavedStateHandle stores boxed values, so a key can be present with a null value; this
        // is rejected separately from a missing key.
        if (__zoneId == null) {
          throw IllegalArgumentException("Argument \"zone_id\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"zone_id\" is missing and does not have an android:defaultValue")
      }
      val __duration : Int?
      if (savedStateHandle.contains("duration")) {
        __duration = savedStateHandle["duration"]
        if (__duration == null) {
          throw IllegalArgumentException("Argument \"duration\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"duration\" is missing and does not have an android:defaultValue")
      }
      // Both locals are known to be non-null here after the checks above, so they pass straight to
      // the non-nullable constructor.
      return TimePeriodFragmentArgs(__zoneId, __duration)
    }
  }
}
