/*
 * Holds the tabs screen's zone id and optional request code, and moves both through a Bundle under
 * "zone_id" and "requestCode".
 */
package com.torbelix.android.fragments.main

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of nav_tabs, as the actions to the tabs screen (ActionMainToTabs, ActionGlobalToTabs) write them.
 */
data class TabZoneSwitcherFragmentArgs(
  val zoneId: Long,
  val requestCode: String? = null
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("zone_id", this.zoneId)
    result.putString("requestCode", this.requestCode)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): TabZoneSwitcherFragmentArgs {
      bundle.classLoader = TabZoneSwitcherFragmentArgs::class.java.classLoader
      // Only zone_id is required, and its absence throws. A missing requestCode reads back as
      // null, which matches the constructor default.
      if (!bundle.containsKey("zone_id")) throw IllegalArgumentException("Required argument \"zone_id\" is missing and does not have an android:defaultValue")
      return TabZoneSwitcherFragmentArgs(bundle.getLong("zone_id"), bundle.getString("requestCode"))
    }
  }
}
