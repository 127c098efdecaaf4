/*
 * Lets Android media APIs read a metafs file: each readAt seeks one shared MetaFsReadStream to the
 * requested position and then reads into the caller's buffer.
 */
package com.torbelix.android.metafs.util

import android.media.MediaDataSource
import com.torbelix.fs.MetaFileSystem

/**
 * Adapt a stream to Android's [MediaDataSource]
 */
class MetaFsMediaDataSource(mfs: MetaFileSystem, file: String) : MediaDataSource() {

    private val stream = MetaFsReadStream(mfs, file)

    override fun close() {
        stream.close()
    }

    override fun getSize(): Long = stream.getSize()

    override fun readAt(position: Long, buffer: ByteArray, offset: Int, size: Int): Int {
        stream.seek(position)
        return stream.read(buffer, offset, size)
    }
}
