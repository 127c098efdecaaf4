/*
 * Carries the zoneId navigation argument for the browser VPN fragment. It converts the argument to
 * and from a Bundle or a SavedStateHandle under the key "zoneId". Both readers throw
 * IllegalArgumentException when the key is absent, because the argument has no default.
 */
package com.torbelix.android.fragments.main

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class BrowserVpnFragmentArgs(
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
    fun fromBundle(bundle: Bundle): BrowserVpnFragmentArgs {
      bundle.classLoader = BrowserVpnFragmentArgs::class.java.classLoader
      val __zoneId : Long
      if (bundle.containsKey("zoneId")) {
        // getLong is reached only after containsKey succeeds, so a missing key cannot silently
        // become its default of 0.
        __zoneId = bundle.getLong("zoneId")
      } else {
        throw IllegalArgumentException("Required argument \"zoneId\" is missing and does not have an android:defaultValue")
      }
      return BrowserVpnFragmentArgs(__zoneId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): BrowserVpnFragmentArgs {
      val __zoneId : Long?
      if (savedStateHandle.contains("zoneId")) {
        __zoneId = savedStateHandle["zoneId"]
        // The key can be present while holding null, so presence and non-null are checked
        // separately.
        if (__zoneId == null) {
          throw IllegalArgumentException("Argument \"zoneId\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"zoneId\" is missing and does not have an android:defaultValue")
      }
      return BrowserVpnFragmentArgs(__zoneId)
    }
  }
}
