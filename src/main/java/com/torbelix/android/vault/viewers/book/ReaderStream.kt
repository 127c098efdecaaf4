/*
 * Streams a file from the meta file system for the book viewer and saves reading position and
 * bookmarks as parameters on that same file. Each accessor first checks virtualFile, which is null
 * once the stream is closed. If it is null, the accessor logs the problem and skips the save or
 * returns null. Values are stored as plain strings under fixed keys, so callers must serialize
 * position and bookmarks themselves.
 */
package com.torbelix.android.vault.viewers.book

import com.torbelix.android.metafs.util.MetaFsReadStream
import com.torbelix.android.utils.Logger
import com.torbelix.fs.MetaFileSystem
import com.torbelix.fs.data.StringValue
import java.io.IOException

class ReaderStream(mfs: MetaFileSystem, file: String) : MetaFsReadStream(mfs, file) {

    init {
        Logger.READER.i { "creating new read stream" }
    }

    fun markLastRead(cfi: String) {
        if (virtualFile == null) {
            Logger.READER.e { "cant's save last read page, reader is closed! $cfi" }
            return
        }
        val success = virtualFile!!.setParam(KEY_LAST_CFI, cfi)
        Logger.READER.d { "saving  last read cfi [$success] $cfi" }
    }

    val lastRead: String?
        get() {
            if (virtualFile == null) {
                Logger.READER.e { "cant's load last read page, reader is closed!" }
                return null
            }
            val lastRead = StringValue()
            val success = virtualFile!!.getParam(KEY_LAST_CFI, lastRead)
            Logger.READER.d { "loading last read cfi [$success] ${lastRead.value}" }
            // Returns whatever the holder contains even if getParam reported failure; the success
            // flag is only logged.
            return lastRead.value
        }

    fun bookmark(bookmarks: String) {
        if (virtualFile == null) {
            Logger.READER.e { "cant's save bookmarks, reader is closed! $bookmarks" }
            return
        }
        val success = virtualFile!!.setParam(KEY_BOOKMARKS, bookmarks)
        Logger.READER.d { "saving  bookmarks [$success] $bookmarks" }
    }

    fun getBookmarks(): String? {
        if (virtualFile == null) {
            Logger.READER.e { "cant's load bookmarks, reader is closed!" }
            return null
        }
        var result: String? = null
        val bookmarks = StringValue()
        val success = virtualFile!!.getParam(KEY_BOOKMARKS, bookmarks)
        // Reading the holder's value is guarded, so a failed load leaves the result null instead
        // of throwing.
        try {
            result = bookmarks.value
            Logger.READER.i { "loading bookmarks [$success] ${result?.length}" }
        } catch (e: Throwable) {
            Logger.READER.e { "no bookmarks to load" }
        }
        return result
    }

    @Throws(IOException::class)
    override fun read(b: ByteArray, off: Int, len: Int): Int {
        // Returning -1 after close tells callers the stream has ended, instead of reading from a
        // released file.
        return if (isClosed) -1 else super.read(b, off, len)
    }

    @Throws(IOException::class)
    override fun close() {
        Logger.READER.e { "closing readstream!" }
        super.close()
    }

    val isClosed: Boolean
        get() = virtualFile == null

    companion object {
        private const val KEY_LAST_CFI = "lastReadCfi"
        private const val KEY_BOOKMARKS = "bookmarks"
    }
}
