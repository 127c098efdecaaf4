/*
 * Lets ExoPlayer stream a file stored in a MetaFileSystem. open turns the URI into a metafs path,
 * seeks to the requested position and wraps the stream in a buffer of the metafs block size. read
 * hands out bytes while counting down bytesRemaining, and close drops the stream and clears the
 * opened flag so the instance can be opened again. Factory builds a new instance for each request.
 */
package com.torbelix.android.vault.utils

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.TransferListener
import com.torbelix.android.metafs.util.MetaFsReadStream
import com.torbelix.fs.MetaFileSystem
import java.io.BufferedInputStream
import java.io.IOException

/**
 * DataSource for metafs files
 */
class MetaFsDataSource(private val mfs: MetaFileSystem, private val mfsBlockSize: Int) : DataSource {

    private var uri: Uri? = null
    private var stream: BufferedInputStream? = null
    private var bytesRemaining: Long = 0
    private var opened: Boolean = false

    @Throws(IOException::class)
    override fun close() {
        // The finally block resets the state even when closing the stream throws.
        try {
            uri = null
            stream?.close()
        } finally {
            stream = null
            opened = false
        }
    }

    override fun getUri(): Uri? {
        return uri
    }

    override fun addTransferListener(transferListener: TransferListener) {
    }

    @Throws(IOException::class)
    override fun open(dataSpec: DataSpec): Long {
        // A second open before close keeps the current stream and position and returns the bytes
        // still remaining.
        if (opened) return bytesRemaining

        uri = dataSpec.uri
        // A URI without a path falls back to its whole string as the metafs path.
        val pathName = if (uri!!.path == null) uri.toString() else uri!!.path
        val source = com.torbelix.android.metafs.util.MetaFsReadStream(mfs, pathName!!)
        source.seek(dataSpec.position)
        stream = BufferedInputStream(source, mfsBlockSize)

        val dataLength = dataSpec.length
        // A length of -1 means unset in ExoPlayer, and in that case the file's size after the
        // position is reported.
        bytesRemaining = if (dataLength == C.LENGTH_UNSET.toLong()) {
            // For example, a size of 1000 and a position of 200 give 800.
            source.getSize() - dataSpec.position
        } else dataLength
        opened = true
        return bytesRemaining
    }

    override fun getResponseHeaders(): Map<String, List<String>> {
        return emptyMap()
    }

    @Throws(IOException::class)
    override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int {
        if (readLength == 0) {
            return 0
        }

        if (bytesRemaining == 0L) {
            return C.RESULT_END_OF_INPUT
        }

        stream?.also { openInputStream ->
            var bytesRead: Int
            // Never reads past the requested length: a readLength of 4096 with 100 bytes remaining
            // reads 100.
            val toRead = minOf(readLength.toLong(), bytesRemaining).toInt()
            if (C.RESULT_END_OF_INPUT == openInputStream.read(buffer, offset, toRead).also { bytesRead = it }) {
                return C.RESULT_END_OF_INPUT
            }

            bytesRemaining -= bytesRead.toLong()

            return bytesRead
        }

        // Reached only when no stream is open.
        return C.RESULT_NOTHING_READ
    }

    internal class Factory(private val mfs: MetaFileSystem, private val mfsBlockSize: Int) : DataSource.Factory {

        override fun createDataSource(): DataSource {
            return MetaFsDataSource(mfs, mfsBlockSize)
        }
    }

}
