package com.torbelix.android.metafs.bitmap

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule
import java.io.InputStream

/**
 * The app's Glide module: MetaFS images to bitmaps (tab shots, type 0; favicons, type 1) and remote
 * images to streams. The subclasses come first, as a TentaImageModel loader matches them too.
 */
@GlideModule
class TentaGlideModule : AppGlideModule() {
  override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
    registry.append(TabshotModel::class.java, Bitmap::class.java, MetaFsImageLoader.MetaFsLoaderFactory(context, 0))
    registry.append(RemoteImageModel::class.java, InputStream::class.java, RemoteImageLoader.RemoteLoaderFactory())
    registry.append(TentaImageModel::class.java, Bitmap::class.java, MetaFsImageLoader.MetaFsLoaderFactory(context, 1))
  }
}
