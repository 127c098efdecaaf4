/*
 * Loads local image files as bitmaps through Glide, with disk caching off and the path wrapped in
 * a TentaImageModel chosen by dataType. Results go to a BitmapLoadedListener asynchronously, to an
 * ImageView whose bitmap is set on the main thread, or back to the caller in the blocking
 * getLocal. Each path is turned into a file URI and then stripped back to a plain path. A private
 * RequestListener logs every outcome and forwards it to the listener when one is set.
 */
package com.torbelix.android.metafs.bitmap

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.WorkerThread
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.torbelix.android.utils.AppExecutor
import com.torbelix.android.utils.Logger
import java.io.File

/**
 * @param uri file URI of the image
 * @param listener notified when loading finishes
 */
class BitmapLoader private constructor(private val uri: String, private val listener: BitmapLoadedListener?) {

  /**
   * Both methods have default bodies, so implementers override only what they need; the failure
   * default only logs.
   */
  interface BitmapLoadedListener {
    /**
     * Listener to be executed when bitmap is loaded
     */
    @WorkerThread
    fun onBitmapLoaded(url: String, bitmap: Bitmap) {}

    /**
     * Listener to be executed when loading bitmap fails
     */
    @WorkerThread
    fun onBitmapFailed(url: String?) {
      Logger.GLIDE.e { "failed loading image from $url" }
    }

  }

  companion object {
    fun loadLocal(
      context: Context,
      path: String,
      dataType: Byte,
      listener: BitmapLoadedListener?
    ) {
      val bitmapLoader = BitmapLoader(Uri.fromFile(File(path)).toString(), listener)
      try {
        val filePath =
          bitmapLoader.uri.replace("^file://".toRegex(), "")
        // submit() starts the request with no view target, so the result reaches the caller only
        // through the request listener.
        Glide.with(context).asBitmap()
          .diskCacheStrategy(DiskCacheStrategy.NONE)
          .load(TentaImageModel.forType(dataType, filePath))
          .listener(
            BitmapRequestListener(
              bitmapLoader.listener, filePath
            )
          ).submit()

      } catch (e: Exception) {
        // failures here are not reported
      }
    }

    fun loadLocal(
      context: Context,
      path: String,
      dataType: Byte,
      imageView: ImageView
    ) {
      // Failure keeps the default logging; success posts setImageBitmap to the main thread,
      // because the listener callbacks are marked for worker threads.
      loadLocal(context, path, dataType, object : BitmapLoadedListener {
        override fun onBitmapFailed(url: String?) {
          super.onBitmapFailed(url)
        }

        override fun onBitmapLoaded(url: String, bitmap: Bitmap) {
          AppExecutor.launchOnMainThread {
            imageView.setImageBitmap(bitmap)
          }
        }
      })
    }

    /**
     * Blocks on get() until Glide finishes, so it must not run on the main thread; any exception
     * yields null.
     */
    @WorkerThread
    fun getLocal(
      context: Context,
      path: String,
      dataType: Byte
    ): Bitmap? {
      // With a null listener, the request listener only logs the outcome.
      val bitmapLoader = BitmapLoader(Uri.fromFile(File(path)).toString(), null)
      try {
        val filePath =
          bitmapLoader.uri.replace("^file://".toRegex(), "")
        return Glide.with(context).asBitmap()
          .diskCacheStrategy(DiskCacheStrategy.NONE)
          .load(TentaImageModel.forType(dataType, filePath))
          .listener(
            BitmapRequestListener(
              bitmapLoader.listener, filePath
            )
          ).submit().get()

      } catch (e: Exception) {
        // failures here are not reported
      }
      return null
    }

  }

  private class BitmapRequestListener(
    private val listener: BitmapLoadedListener?,
    private val path: String
  ) :
    RequestListener<Bitmap> {
    override fun onLoadFailed(
      exception: GlideException?,
      model: Any?,
      target: Target<Bitmap>,
      isFirstResource: Boolean
    ): Boolean {
      Logger.GLIDE.et(exception) { "failed loading image from $path" }

      listener?.onBitmapFailed(path)
      // Returning true tells Glide this listener has handled the failure.
      return true
    }

    override fun onResourceReady(
      resource: Bitmap,
      model: Any,
      target: Target<Bitmap>,
      dataSource: DataSource,
      isFirstResource: Boolean
    ): Boolean {
      Logger.GLIDE.i { "loaded image from $path [$model]" }
      // The path passed on is the stripped file path, not the file URI built in the companion.
      listener?.onBitmapLoaded(path, resource)
      return true
    }
  }
}
