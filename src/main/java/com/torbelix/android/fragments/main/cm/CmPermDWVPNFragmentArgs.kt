/*
 * Carries the single required navigation argument of the device-wide VPN permission page and
 * converts it to and from a Bundle or SavedStateHandle under the key "requestCode". Each read path
 * throws IllegalArgumentException when the key is absent or holds null, so a constructed instance
 * always has a non-null code. A round trip through toBundle and fromBundle, or through the
 * SavedStateHandle pair, gives back an equal data class.
 */
package com.torbelix.android.fragments.main.cm

import android.os.Bundle

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

@StabilityInferred(parameters = 0)
data class CmPermDWVPNFragmentArgs(
  val requestCode: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("requestCode", this.requestCode)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("requestCode", this.requestCode)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CmPermDWVPNFragmentArgs {
      // Sets the bundle's class loader to this class's loader before any value is read from it.
      bundle.setClassLoader(CmPermDWVPNFragmentArgs::class.java.classLoader)
      val __requestCode : String?
      if (bundle.containsKey("requestCode")) {
        __requestCode = bundle.getString("requestCode")
        if (__requestCode == null) {
          throw IllegalArgumentException("Argument \"requestCode\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"requestCode\" is missing and does not have an android:defaultValue")
      }
      return CmPermDWVPNFragmentArgs(__requestCode)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CmPermDWVPNFragmentArgs {
      // Follows the same checks as fromBundle, but needs no class loader because values are read
      // straight from the handle.
      val __requestCode : String?
      if (savedStateHandle.contains("requestCode")) {
        __requestCode = savedStateHandle["requestCode"]
        if (__requestCode == null) {
          throw IllegalArgumentException("Argument \"requestCode\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"requestCode\" is missing and does not have an android:defaultValue")
      }
      return CmPermDWVPNFragmentArgs(__requestCode)
    }
  }
}
