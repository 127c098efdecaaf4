/*
 * Reads the bookmark editor's arguments from a Bundle: a required parent id and an optional
 * bookmark to edit.
 */
package com.torbelix.android.fragments.main.bookmark

import android.os.Bundle
import androidx.navigation.NavArgs
import com.torbelix.android.repo.main.models.BookmarkModel

/**
 * The editor's arguments, read under the keys BookmarksFragmentDirections.BookmarkEditorAction
 * writes ("parentId", "bookmark").
 */
data class BookmarkEditorFragmentArgs(
  val parentId: Long,
  val bookmark: BookmarkModel? = null
) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): BookmarkEditorFragmentArgs {
      bundle.classLoader = BookmarkEditorFragmentArgs::class.java.classLoader
      if (!bundle.containsKey("parentId")) {
        throw IllegalArgumentException("Required argument \"parentId\" is missing and does not have an android:defaultValue")
      }
      // The suppression covers the deprecated Bundle.get. A missing "bookmark" gives null, while a
      // value of another type makes the cast throw ClassCastException.
      @Suppress("DEPRECATION")
      return BookmarkEditorFragmentArgs(bundle.getLong("parentId"), bundle.get("bookmark") as BookmarkModel?)
    }
  }
}
