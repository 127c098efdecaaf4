/*
 * Opens one read stream per open call, counts how many bytes of the requested range are left, and
 * closes the stream in close. BaseDataSource(false) marks this as a non-network source for
 * transfer listeners.
 */
package com.torbelix.android.fragments.vault.viewers.audiovideo

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.BaseDataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.torbelix.android.metafs.util.MetaFsReadStream
import com.torbelix.fs.MetaFileSystem

/**
 * The player's data source for a vault file: reads the file through a [MetaFsReadStream] on the
 * vault's file system, from the position the player asks for.
 */
class MetaFsDataSource(private val fileSystem: MetaFileSystem, private val path: String) : BaseDataSource(false) {

    private var stream: MetaFsReadStream? = null
    private var uri: Uri? = null
    private var bytesRemaining: Long = 0

    override fun open(dataSpec: DataSpec): Long {
        uri = dataSpec.uri
        transferInitializing(dataSpec)
        val opened = MetaFsReadStream(fileSystem, path)
        stream = opened
        opened.seek(dataSpec.position)
        val left = opened.getSize() - dataSpec.position
        // Example: a 1,000-byte file opened at position 400 gives 600 bytes when no length is set,
        // or 100 bytes when the length is 100.
        bytesRemaining = if (dataSpec.length != C.LENGTH_UNSET.toLong()) minOf(dataSpec.length, left) else left
        transferStarted(dataSpec)
        return bytesRemaining
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        if (length == 0) return 0
        if (bytesRemaining <= 0) return C.RESULT_END_OF_INPUT
        // A read never goes past the requested range, and a negative result from the stream also
        // ends the input.
        val read = stream!!.read(buffer, offset, minOf(length.toLong(), bytesRemaining).toInt())
        if (read < 0) return C.RESULT_END_OF_INPUT
        bytesRemaining -= read
        bytesTransferred(read)
        return read
    }

    override fun getUri(): Uri? = uri

    override fun close() {
        uri = null
        // stream is cleared before closing, so a second close does nothing and transferEnded is
        // reported once per open.
        stream?.let {
            stream = null
            it.close()
            transferEnded()
        }
    }
}
