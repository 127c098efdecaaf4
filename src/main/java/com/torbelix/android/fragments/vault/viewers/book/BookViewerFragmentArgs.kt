/*
 * Carries the book viewer's single required, non-null "path" string and converts it to and from a
 * Bundle or SavedStateHandle under the key "path". The two to-methods write that key, and the two
 * from-methods rebuild the arguments from it. Both from-methods throw IllegalArgumentException
 * when the key is absent or holds null, so a successful round trip returns an equal object.
 */
package com.torbelix.android.fragments.vault.viewers.book

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class BookViewerFragmentArgs(
  val path: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("path", this.path)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("path", this.path)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): BookViewerFragmentArgs {
      // Points the bundle at this class's loader before any value is read out of it.
      bundle.classLoader = BookViewerFragmentArgs::class.java.classLoader
      val __path : String?
      if (bundle.containsKey("path")) {
        __path = bundle.getString("path")
        // containsKey alone is not enough, because a key mapped to null still passes it, so null
        // is rejected here separately.
        if (__path == null) {
          throw IllegalArgumentException("Argument \"path\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"path\" is missing and does not have an android:defaultValue")
      }
      return BookViewerFragmentArgs(__path)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): BookViewerFragmentArgs {
      val __path : String?
      if (savedStateHandle.contains("path")) {
        __path = savedStateHandle["path"]
        if (__path == null) {
          throw IllegalArgumentException("Argument \"path\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"path\" is missing and does not have an android:defaultValue")
      }
      return BookViewerFragmentArgs(__path)
    }
  }
}
