/*
 * Carries the optional speedDial navigation argument under the key "speedDial", to and from a
 * Bundle or a SavedStateHandle. When writing, the code checks at runtime whether SpeedDial is
 * Parcelable or Serializable and uses the matching call. When reading, it accepts either form and
 * casts the value back. A missing key gives null on both read paths, so a round trip keeps a null
 * SpeedDial as null.
 */
package com.torbelix.android.fragments.main.bookmark

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.torbelix.android.speeddial.main.data.model.SpeedDial
import java.io.Serializable

data class SpeedDialEditorFragmentArgs(
  val speedDial: SpeedDial? = null
) : NavArgs {
  /**
   * Parcelable is checked first, so a type that implements both is stored as Parcelable. If it
   * implements neither, nothing is written. A null speedDial is still written under the key.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toBundle(): Bundle {
    val result = Bundle()
    if (Parcelable::class.java.isAssignableFrom(SpeedDial::class.java)) {
      result.putParcelable("speedDial", this.speedDial as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(SpeedDial::class.java)) {
      result.putSerializable("speedDial", this.speedDial as Serializable?)
    }
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(SpeedDial::class.java)) {
      result.set("speedDial", this.speedDial as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(SpeedDial::class.java)) {
      result.set("speedDial", this.speedDial as Serializable?)
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SpeedDialEditorFragmentArgs {
      // Sets the class loader so the Bundle can find the SpeedDial class when it unparcels the
      // value.
      bundle.classLoader = SpeedDialEditorFragmentArgs::class.java.classLoader
      val __speedDial : SpeedDial?
      if (bundle.containsKey("speedDial")) {
        // Throws only when the key is present and SpeedDial is neither Parcelable nor
        // Serializable. A present key holding null yields null, and a value of another type makes
        // the cast throw.
        if (Parcelable::class.java.isAssignableFrom(SpeedDial::class.java) ||
            Serializable::class.java.isAssignableFrom(SpeedDial::class.java)) {
          __speedDial = bundle.get("speedDial") as SpeedDial?
        } else {
          throw UnsupportedOperationException(SpeedDial::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __speedDial = null
      }
      return SpeedDialEditorFragmentArgs(__speedDial)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SpeedDialEditorFragmentArgs {
      // Mirrors fromBundle but sets no class loader, because the handle is read directly rather
      // than unparcelled.
      val __speedDial : SpeedDial?
      if (savedStateHandle.contains("speedDial")) {
        if (Parcelable::class.java.isAssignableFrom(SpeedDial::class.java) ||
            Serializable::class.java.isAssignableFrom(SpeedDial::class.java)) {
          __speedDial = savedStateHandle.get<SpeedDial?>("speedDial")
        } else {
          throw UnsupportedOperationException(SpeedDial::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __speedDial = null
      }
      return SpeedDialEditorFragmentArgs(__speedDial)
    }
  }
}
