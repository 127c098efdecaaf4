/*
 * Presents a metafs file as a blocking InputStream. The constructor opens the file and read
 * fetches bytes, and when either metafs call answers asynchronously the calling thread waits on a
 * CountDownLatch until the listener reports. The stream keeps its own byte offset: read advances
 * it, and seek and reset move it, so each read starts there. Failures surface as IOException, and
 * read and getSize need a file that is still open.
 */
package com.torbelix.android.metafs.util

import com.torbelix.android.metafs.data.AMetaFsHelper
import com.torbelix.android.utils.Logger
import com.torbelix.fs.ACancellableOpenListener
import com.torbelix.fs.ACancellableReadListener
import com.torbelix.fs.MetaFileSystem
import com.torbelix.fs.MetaVirtualFile
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.CountDownLatch

/**
 * Read from Metafs by behaving like an [InputStream].
 * Apart from that, using classes needing to read bytes can remain metafs-agnostic.
 * @param mfs the handle of the metafs
 * @param file the file to open for reading
 */
open class MetaFsReadStream(mfs: MetaFileSystem, file: String) : InputStream() {
    /**
     * Offset where the next read starts; it changes only through successful reads, seek and reset.
     */
    private var position = 0L
    private var markPosition = 0L
    protected var virtualFile: MetaVirtualFile? = null

    init {
        val latch = CountDownLatch(1)
        val javaFile = File(file)
        // One-element arrays let the listener, which may run on another thread, hand its results
        // back to the waiting constructor.
        val errHolder = IntArray(1)
        // set when waiting was interrupted, so a late open result gets closed again
        val cancelled = BooleanArray(1)
        val openListener = object : ACancellableOpenListener() {
            override fun onDone(openedFile: Any?, errorCode: Int) {
                Logger.METAFS.i { "opened $file as $openedFile: ${AMetaFsHelper.getErrorName(errorCode)}" }
                errHolder[0] = errorCode
                if (errorCode == 0) {
                    virtualFile = openedFile as? MetaVirtualFile
                }
                latch.countDown()
                // The constructor holds this lock for its whole wait, so this blocks until the
                // constructor has decided whether it was interrupted. A file that opens after an
                // interrupted wait is then closed here rather than left open.
                synchronized(cancelled) {
                    if (cancelled[0]) {
                        try {
                            this@MetaFsReadStream.close()
                        } catch (e: IOException) {
                            // ignored
                        }
                    }
                }
            }
        }
        // A return of 0 means the file is open. Any code other than 0 and -201 is thrown as an
        // IOException below.
        var err = mfs.ffOpenFile(javaFile.absolutePath, 4, 0, openListener)
        // -201: the result is delivered asynchronously through the listener
        if (err == -201) {
            synchronized(cancelled) {
                try {
                    latch.await()
                    err = errHolder[0]
                } catch (e: InterruptedException) {
                    Logger.METAFS.et(throwable = { e })
                    err = AMetaFsHelper.ERR_EXCEPTION
                    cancelled[0] = true
                    // Closes the file in case it was already opened. If the listener finishes
                    // later, it sees cancelled and closes the file itself.
                    close()
                }
            }
        }
        if (err != 0) {
            throw IOException("Failed to open read stream for $file: ${AMetaFsHelper.getErrorName(err)}")
        }
    }

    override fun read(b: ByteArray, off: Int, len: Int): Int {
        val latch = CountDownLatch(1)
        val errHolder = IntArray(1)
        val readResult = IntArray(1)
        val readListener = object : ACancellableReadListener() {
            var readCount = 0
            override fun onStart(filename: String, fileSize: Int) {}
            override fun onData(data: ByteArray) {
                // Chunks are appended one after another starting at off. This assumes they add up
                // to at most len bytes, since only b from off to off+len is meant for them.
                System.arraycopy(data, 0, b, off + readCount, data.size)
                readCount += data.size
            }

            override fun onDone(err: Int) {
                Logger.METAFS.d { "read $readCount bytes: ${AMetaFsHelper.getErrorName(err)}" }
                errHolder[0] = err
                // Zero bytes on success means end of file, which is returned as -1 as InputStream
                // requires; the position moves only when bytes arrive.
                if (err == 0) {
                    if (readCount > 0) {
                        position += readCount.toLong()
                        readResult[0] = readCount
                    } else {
                        readResult[0] = -1
                    }
                }
                latch.countDown()
            }
        }
        // Throws NullPointerException if the stream was closed or the open failed.
        var err = virtualFile!!.read(
            position.toInt(),
            len, readListener
        )
        // -201: the result is delivered asynchronously through the listener
        if (err == -201) {
            try {
                latch.await()
                err = errHolder[0]
            } catch (e: InterruptedException) {
                Logger.METAFS.et(throwable = { e })
                err = AMetaFsHelper.ERR_EXCEPTION
            }
        }
        if (err != 0) {
            throw IOException(
                "Failed to read from stream: " + AMetaFsHelper.getErrorName(
                    err
                )
            )
        }
        return readResult[0]
    }

    override fun read(): Int {
        val buffer = ByteArray(1)
        // Masks the byte to 0..255 so that a 0xFF byte is not mistaken for the -1 end marker.
        return if (read(buffer, 0, 1) > 0) {
            buffer[0].toInt() and 0xFF
        } else -1
    }

    override fun close() {
        // Repeated calls do nothing once virtualFile is null, which lets both the constructor and
        // the open listener call close.
        virtualFile?.let {
            Logger.METAFS.i { "closed $it" }
            it.close(null)
            virtualFile = null
        }
    }

    /**
     * Throws NullPointerException once the stream is closed.
     */
    fun getSize(): Long = virtualFile!!.length.toLong()

    @Synchronized
    override fun mark(readlimit: Int) {
        // The readlimit is ignored because the mark is only an offset, so any earlier position can
        // be returned to.
        markPosition = position
    }

    override fun markSupported(): Boolean = true

    @Synchronized
    override fun reset() {
        position = markPosition
    }

    @Synchronized
    fun seek(pos: Long) {
        // Only moves the offset; the next read then fetches from pos, as
        // MetaFsMediaDataSource.readAt relies on.
        this.position = pos
    }
}
