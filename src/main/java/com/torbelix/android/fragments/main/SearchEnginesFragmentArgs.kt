/*
 * Converts the search-engine screen's four navigation arguments to and from a Bundle. toBundle and
 * fromBundle use the same key strings, so a round trip keeps every value.
 */
package com.torbelix.android.fragments.main

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of nav_searchengines, as MainNavigationDirections.ActionGlobalToSearchEngine writes them.
 */
data class SearchEnginesFragmentArgs(
  val searchengineId: Long,
  val zoneId: Long,
  val requestCode: String?,
  val focusAddressbar: Boolean = false
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("searchengine_id", this.searchengineId)
    result.putLong("zone_id", this.zoneId)
    // A null requestCode is still written, so the key exists and holds null.
    result.putString("requestCode", this.requestCode)
    result.putBoolean("focus_addressbar", this.focusAddressbar)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SearchEnginesFragmentArgs {
      bundle.classLoader = SearchEnginesFragmentArgs::class.java.classLoader
      // The engine and zone ids are required, as in the action that opens the screen.
      if (!bundle.containsKey("searchengine_id")) throw IllegalArgumentException("Required argument \"searchengine_id\" is missing and does not have an android:defaultValue")
      // A missing id throws here instead of quietly reading as getLong's 0.
      if (!bundle.containsKey("zone_id")) throw IllegalArgumentException("Required argument \"zone_id\" is missing and does not have an android:defaultValue")
      // A missing requestCode reads as null, and a missing focus_addressbar reads as false, the
      // constructor's default.
      return SearchEnginesFragmentArgs(
        bundle.getLong("searchengine_id"),
        bundle.getLong("zone_id"),
        bundle.getString("requestCode"),
        bundle.getBoolean("focus_addressbar", false)
      )
    }
  }
}
