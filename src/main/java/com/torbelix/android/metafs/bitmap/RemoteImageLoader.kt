/*
 * A Glide model loader that turns every RemoteImageModel into a RemoteImageFetcher keyed by the
 * model's path. The nested factory holds no state and builds a fresh loader each time it is asked.
 */
package com.torbelix.android.metafs.bitmap

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.torbelix.android.utils.Logger
import java.io.InputStream

internal class RemoteImageLoader: ModelLoader<RemoteImageModel, InputStream> {
       /**
        * Accepts every model without checking it.
        */
       override fun handles(imageModel: RemoteImageModel): Boolean {
        return true
    }

    override fun buildLoadData(
        imageModel: RemoteImageModel, width: Int, height: Int, options: Options
    ): ModelLoader.LoadData<InputStream>? {
        return ModelLoader.LoadData(
            ObjectKey(imageModel.path),
            RemoteImageFetcher(imageModel)
        )
    }

    class RemoteLoaderFactory : ModelLoaderFactory<RemoteImageModel, InputStream> {
        override fun teardown() {
            // nop
        }

        /**
         * Nothing is shared between builds, so each loader is independent and teardown has nothing
         * to release.
         */
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<RemoteImageModel, InputStream> {
            Logger.GLIDE.e { "creating new remote image loader from factory" }
            return RemoteImageLoader()
        }
    }
}
