/*
 * Downloads a remote image for Glide and hands back its bytes as a stream. loadData sends a GET
 * for the model's path through the request manager and wraps the whole response body in memory. It
 * then reports onDataReady, or onLoadFailed if anything is thrown.
 */
package com.torbelix.android.metafs.bitmap

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.engine.GlideException
import com.torbelix.android.metafs.MetaFsModule
import com.torbelix.android.request.HttpMethod
import com.torbelix.android.request.RemoteResponse
import com.torbelix.android.request.retrieveRequestManager
import com.torbelix.android.utils.Logger
import java.io.ByteArrayInputStream
import java.io.InputStream

internal class RemoteImageFetcher(private val model: RemoteImageModel) : DataFetcher<InputStream> {

    override fun loadData(
        priority: Priority,
        callback: DataFetcher.DataCallback<in InputStream>
    ) {
        try {
            val response: RemoteResponse = retrieveRequestManager(MetaFsModule.context)
                .load(model.path, null, HttpMethod.GET, emptyMap(), null, null, true, false)
            // The entire body is already held in memory before Glide starts decoding.
            val inputStream = ByteArrayInputStream(response.body)
            Logger.GLIDE.i { "input stream fetched for %s".format(model) }
            callback.onDataReady(inputStream)
        } catch (e: Throwable) {
            Logger.GLIDE.et(throwable = { e })
            callback.onLoadFailed(GlideException(e.message, e))
        }
    }

    override fun cleanup() {
        // do nothing
    }

    /**
     * This has no effect, so a request already in flight runs until it returns or throws.
     */
    override fun cancel() {
        // do nothing
    }

    override fun getDataClass(): Class<InputStream> {
        return InputStream::class.java
    }

    override fun getDataSource(): DataSource {
        return DataSource.LOCAL
    }
}
