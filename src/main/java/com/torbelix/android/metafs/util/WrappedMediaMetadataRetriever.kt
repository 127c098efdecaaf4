/*
 * Wraps a MediaMetadataRetriever so that a use block releases it when the block ends, even on an
 * exception. The other members pass straight through to the retriever, which is created with the
 * wrapper, so each wrapper serves a single use.
 */
package com.torbelix.android.metafs.util

import android.graphics.Bitmap
import android.media.MediaDataSource
import android.media.MediaMetadataRetriever
import java.io.Closeable

/**
 * A [MediaMetadataRetriever] that can be closed with `use`, releasing the retriever.
 */
class WrappedMediaMetadataRetriever : Closeable {
    private val retriever = MediaMetadataRetriever()

    fun setDataSource(dataSource: MediaDataSource) = retriever.setDataSource(dataSource)

    fun setDataSource(path: String) = retriever.setDataSource(path)

    fun getFrameAtTime(timeUs: Long): Bitmap? = retriever.getFrameAtTime(timeUs)

    val embeddedPicture: ByteArray?
        get() = retriever.embeddedPicture

    override fun close() {
        retriever.release()
    }
}
