/*
 * Decodes an image stored in a MetaFS file system into a Bitmap for Glide. loadData waits until
 * the MetaFS manager reports it is ready, then opens the file system with the helper and key from
 * the loader and passes it to loadBitmap, which streams and decodes the model's path. A decoded
 * bitmap goes to onDataReady; a null result or any thrown error goes to onLoadFailed.
 */
package com.torbelix.android.metafs.bitmap

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.engine.GlideException
import com.torbelix.android.metafs.data.MetaFsHelper
import com.torbelix.android.metafs.util.MetaFsReadStream
import com.torbelix.android.metafs.util.retrieveMetaFsManager
import com.torbelix.android.utils.Logger
import com.torbelix.fs.MetaFileSystem
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.CountDownLatch

internal class MetaFsImageFetcher<T : TentaImageModel>(
  private val metaFsHelper: MetaFsHelper,
  private val metaFsKey: String,
  private val model: T
) : DataFetcher<Bitmap> {

  override fun loadData(
    priority: Priority,
    callback: DataFetcher.DataCallback<in Bitmap>
  ) {
    try {
      // wait until the MetaFS manager is ready
      val countDownLatch = CountDownLatch(1)

      retrieveMetaFsManager()
        .onMetaFsReady { countDownLatch.countDown() }
      // This waits with no timeout, so the thread stays blocked until the onMetaFsReady callback
      // counts the latch down.
      countDownLatch.await()
      val fileSystem = metaFsHelper.open(metaFsKey)
      val bitmap = loadBitmap(fileSystem)
      if (bitmap != null) {
        callback.onDataReady(bitmap)
      } else {
        callback.onLoadFailed(GlideException("result bitmap was null for $model"))
      }
    } catch (e: Throwable) {
      Logger.GLIDE.et(throwable = { e })
      // Catching Throwable also covers errors that loadBitmap does not catch, such as the
      // null-pointer error from a null file system.
      callback.onLoadFailed(GlideException(e.message, e))
    }
  }

  private fun loadBitmap(system: MetaFileSystem?): Bitmap? {
    var inputStream: InputStream? = null
    return try {
      val decodeOptions = BitmapFactory.Options()
      // tabshots (type 0) are decoded at half resolution
      if (model.type == 0.toByte()) {
        // Each dimension is halved, so a 1080x1920 image decodes as 540x960, a quarter of the
        // pixels.
        decodeOptions.inSampleSize = 2
      }
      inputStream = BufferedInputStream(MetaFsReadStream(system!!, model.path), IO_BUFFER_SIZE)
      // Returns null when the data cannot be decoded, and loadData reports that as a failure.
      BitmapFactory.decodeStream(inputStream, null, decodeOptions)
    } catch (e: IOException) {
      Logger.GLIDE.e { "Failed to load $model" }
      null
    } finally {
      try {
        // This runs on success and on failure alike; an error on close is only logged and leaves
        // the result unchanged.
        inputStream?.close()
      } catch (e: IOException) {
        Logger.GLIDE.et(throwable = { e })
      }
    }
  }

  override fun cleanup() {
    // do nothing
  }

  override fun cancel() {
    // do nothing
  }

  override fun getDataClass(): Class<Bitmap> {
    return Bitmap::class.java
  }

  override fun getDataSource(): DataSource {
    return DataSource.LOCAL
  }

  companion object {
    private const val IO_BUFFER_SIZE = 16 * 1024 // 16k
  }
}
