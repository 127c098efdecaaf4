/*
 * Carries the four String arguments of the download-to dialog between a Bundle or SavedStateHandle
 * and a typed data class. toBundle and toSavedStateHandle write each property under a key equal to
 * its name. fromBundle and fromSavedStateHandle read those same keys back, so a round trip through
 * either container yields an equal object. Both readers require every key to be present and
 * non-null. They throw IllegalArgumentException at the first failing key, checked in the order
 * title, filename, downloadPath, requestCode.
 */
package com.torbelix.android.activities.modal

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * All four properties are non-null strings with no defaults, so every caller must supply each one.
 */
data class DownloadToDialogArgs(
  val title: String,
  val filename: String,
  val downloadPath: String,
  val requestCode: String
) : NavArgs {
  /**
   * Builds a new Bundle on each call, in the shape that fromBundle and DownloadToDialog's
   * requireArguments path expect.
   */
  fun toBundle(): Bundle {
    val bundle = Bundle()
    bundle.putString("title", this.title)
    bundle.putString("filename", this.filename)
    bundle.putString("downloadPath", this.downloadPath)
    bundle.putString("requestCode", this.requestCode)
    return bundle
  }

  /**
   * Uses the same keys as toBundle, so either container can feed its matching factory.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val savedStateHandle = SavedStateHandle()
    savedStateHandle.set("title", this.title)
    savedStateHandle.set("filename", this.filename)
    savedStateHandle.set("downloadPath", this.downloadPath)
    savedStateHandle.set("requestCode", this.requestCode)
    return savedStateHandle
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): DownloadToDialogArgs {
      // Sets the loader the bundle uses when it unpacks its contents before any key is read.
      bundle.setClassLoader(DownloadToDialogArgs::class.java.classLoader)
      // Each argument follows one pattern in which a missing key and a key mapped to null both
      // throw, with different messages. For example, a bundle with "title" mapped to null fails
      // with the "marked as non-null" message, while a bundle without "title" fails with the
      // "missing" message.
      val __title : String?
      if (bundle.containsKey("title")) {
        __title = bundle.getString("title")
        if (__title == null) {
          throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
      }
      val __filename : String?
      if (bundle.containsKey("filename")) {
        __filename = bundle.getString("filename")
        if (__filename == null) {
          throw IllegalArgumentException("Argument \"filename\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"filename\" is missing and does not have an android:defaultValue")
      }
      val __downloadPath : String?
      if (bundle.containsKey("downloadPath")) {
        __downloadPath = bundle.getString("downloadPath")
        if (__downloadPath == null) {
          throw IllegalArgumentException("Argument \"downloadPath\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"downloadPath\" is missing and does not have an android:defaultValue")
      }
      val __requestCode : String?
      if (bundle.containsKey("requestCode")) {
        __requestCode = bundle.getString("requestCode")
        if (__requestCode == null) {
          throw IllegalArgumentException("Argument \"requestCode\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"requestCode\" is missing and does not have an android:defaultValue")
      }
      // Reached only when all four locals passed their null checks, which lets them be passed as
      // non-null constructor arguments.
      return DownloadToDialogArgs(__title, __filename, __downloadPath, __requestCode)
    }

    /**
     * Follows fromBundle, but tests keys with SavedStateHandle.contains and reads them with its
     * get operator, with no class loader step.
     */
    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DownloadToDialogArgs {
      val __title : String?
      if (savedStateHandle.contains("title")) {
        __title = savedStateHandle["title"]
        if (__title == null) {
          throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
      }
      val __filename : String?
      if (savedStateHandle.contains("filename")) {
        __filename = savedStateHandle["filename"]
        if (__filename == null) {
          throw IllegalArgumentException("Argument \"filename\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"filename\" is missing and does not have an android:defaultValue")
      }
      val __downloadPath : String?
      if (savedStateHandle.contains("downloadPath")) {
        __downloadPath = savedStateHandle["downloadPath"]
        if (__downloadPath == null) {
          throw IllegalArgumentException("Argument \"downloadPath\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"downloadPath\" is missing and does not have an android:defaultValue")
      }
      val __requestCode : String?
      if (savedStateHandle.contains("requestCode")) {
        __requestCode = savedStateHandle["requestCode"]
        if (__requestCode == null) {
          throw IllegalArgumentException("Argument \"requestCode\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"requestCode\" is missing and does not have an android:defaultValue")
      }
      // Equal to the object whose toSavedStateHandle produced this handle, provided the four keys
      // were not changed in between.
      return DownloadToDialogArgs(__title, __filename, __downloadPath, __requestCode)
    }
  }
}
