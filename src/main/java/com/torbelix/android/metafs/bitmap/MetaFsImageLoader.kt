/*
 * A Glide model loader that maps any image model to a MetaFsImageFetcher, together with the
 * factory that supplies it. The factory chooses a MetaFS helper from its type byte and derives the
 * key from that helper. Both are computed lazily on the first build call, and every loader built
 * afterwards shares the same helper and key.
 */
package com.torbelix.android.metafs.bitmap

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.torbelix.android.metafs.data.MetaFsHelper
import com.torbelix.android.metafs.util.retrieveMetaFsManager
import com.torbelix.android.utils.Logger

class MetaFsImageLoader<T : TentaImageModel> private constructor(
  private val metaFsHelper: MetaFsHelper,
  private val metaFsKey: String
) : ModelLoader<T, Bitmap> {

  override fun buildLoadData(
    imageModel: T, width: Int, height: Int, options: Options
  ): ModelLoader.LoadData<Bitmap> {
    // The cache key comes from the model's path alone, so other fields of the model do not affect
    // it.
    return ModelLoader.LoadData(
      ObjectKey(imageModel.path),  // a unique key path
      MetaFsImageFetcher(metaFsHelper, metaFsKey, imageModel)
    )
  }

  override fun handles(imageModel: T): Boolean {
    return true
  }

  class MetaFsLoaderFactory<T : TentaImageModel>(
    context: Context,
    type: Byte
  ) : ModelLoaderFactory<T, Bitmap> {

    private val metaFsHelper: Lazy<MetaFsHelper> = lazy {
      Logger.GLIDE.v { "assigning metafs helper for ${TentaImageModel.typeString(type)}" }
      // Type 1 selects the favicon helper, while type 0 and every other value use the tabshots
      // helper.
      when (type) {
        1.toByte() -> retrieveMetaFsManager().faviconHelper // favicons
        0.toByte() -> retrieveMetaFsManager().tabshotsHelper // tabshots
        else -> retrieveMetaFsManager().tabshotsHelper
      }
    }

    private val metaFsKey: Lazy<String> = lazy {
      // Reading this forces metaFsHelper first, so the key always comes from the helper chosen
      // above.
      metaFsHelper.value.getKey(context)
    }

    override fun teardown() {
      // nop
    }

    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<T, Bitmap> {
      Logger.GLIDE.i { "creating new metafs image loader from factory on ${metaFsHelper.value}" }
      return MetaFsImageLoader(metaFsHelper.value, metaFsKey.value)
    }
  }
}
