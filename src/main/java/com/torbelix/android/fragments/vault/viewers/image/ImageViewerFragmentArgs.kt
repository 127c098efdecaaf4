package com.torbelix.android.fragments.vault.viewers.image

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The image viewer's navigation argument: the rooted path of the image to open.
 */
data class ImageViewerFragmentArgs(
  val path: String
) : NavArgs {
  fun toBundle(): Bundle = Bundle().apply { putString("path", path) }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ImageViewerFragmentArgs {
      bundle.classLoader = ImageViewerFragmentArgs::class.java.classLoader
      val path = requireNotNull(bundle.getString("path")) { "Required argument \"path\" is missing" }
      return ImageViewerFragmentArgs(path)
    }
  }
}
