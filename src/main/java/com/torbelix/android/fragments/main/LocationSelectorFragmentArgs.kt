/*
 * Converts the location list's two arguments to and from a Bundle under the keys location_id and
 * zoneId; toBundle and fromBundle must keep the same keys.
 */
package com.torbelix.android.fragments.main

import android.os.Bundle
import androidx.navigation.NavArgs

/** The location list's arguments: the selected location and the zone it is chosen for. */
data class LocationSelectorFragmentArgs(
  val locationId: Long,
  val zoneId: Long
) : NavArgs {
  fun toBundle(): Bundle = Bundle().apply {
    putLong("location_id", locationId)
    putLong("zoneId", zoneId)
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): LocationSelectorFragmentArgs {
      bundle.classLoader = LocationSelectorFragmentArgs::class.java.classLoader
      // A missing key throws IllegalArgumentException instead of reading as 0, which getLong would
      // return for an absent key.
      if (!bundle.containsKey("location_id"))
        throw IllegalArgumentException("Required argument \"location_id\" is missing and does not have an android:defaultValue")
      if (!bundle.containsKey("zoneId"))
        throw IllegalArgumentException("Required argument \"zoneId\" is missing and does not have an android:defaultValue")
      return LocationSelectorFragmentArgs(bundle.getLong("location_id"), bundle.getLong("zoneId"))
    }
  }
}
