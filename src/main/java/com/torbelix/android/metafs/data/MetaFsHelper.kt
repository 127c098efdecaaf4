/*
 * Holds one MetaFileSystem handle for a database name and block size. It opens the handle lazily
 * through the shared MetaFsManager, and it can also close the handle or change its key. Every
 * access to the handle is guarded by one lock. Kotlin's synchronized uses reentrant monitors, so
 * open(context) and reKey can call open(key) while already holding that lock. The handle is reused
 * until close clears it.
 */
package com.torbelix.android.metafs.data

import android.content.Context
import androidx.annotation.AnyThread
import com.torbelix.android.metafs.util.retrieveMetaFsManager
import com.torbelix.android.utils.Logger
import com.torbelix.fs.MetaFileSystem
import com.torbelix.fs.MetaFsManager

class MetaFsHelper(dbName: String?, val blockSize: Int) : AMetaFsHelper(dbName!!) {
    /*********************************************************************************************
     * member storage
     ********************************************************************************************/
    private var fileSystem: MetaFileSystem? = null
    private val lock: Any = Object()

    @AnyThread
    fun open(context: Context): MetaFileSystem? {
        synchronized(lock) {
            if (fileSystem == null)
                // Only the first call derives a key from the context; later calls return the
                // cached handle without calling getKey.
                fileSystem = open(getKey(context))
            else
                Logger.METAFS.i { "already opened $dbName" }

            return fileSystem
        }
    }

    @AnyThread
    fun open(key: String): MetaFileSystem {
        synchronized(lock) {
            if (fileSystem == null) {
                // Readiness is checked only when nothing is cached; opening before the manager is
                // ready raises an AssertionError.
                when (retrieveMetaFsManager().isMetaFsReady()) {
                    true -> {
                        val fsMgr = MetaFsManager.getInstance()
                        fileSystem = fsMgr.openFs(dbName, key, blockSize)
                        when (fileSystem) {
                            // with error
                            null -> {
                                // A null handle means openFs failed; the cause is read from the
                                // manager, and the throw leaves fileSystem null so a later call
                                // retries.
                                val err = fsMgr.error
                                val errname = getErrorName(err)
                                Logger.METAFS.e { "failed to open $dbName with error: $errname" }
                                Logger.METAFS.e { "failed to open $dbName with key $key and blocksize: $blockSize" }
                                throw java.lang.RuntimeException("Failed to open metafs: $errname")
                            }

                            // opened
                            else -> Logger.METAFS.i { "opened $dbName with $key" }
                        }
                    }

                    false -> throw AssertionError("Calling before metafs is ready")
                }
            } else
                Logger.METAFS.i { "already opened $dbName" }

            return fileSystem!!
        }
    }

    @AnyThread
    override fun close() {
        synchronized(lock) {
            fileSystem?.let {
                val err = it.close()
                // Cleared whatever close returns, so the next open always starts a fresh handle.
                fileSystem = null
                Logger.METAFS.i { "closed $dbName: ${getErrorName(err)}" }
            } ?: Logger.METAFS.i { "already closed $dbName" }
        }
    }

    @AnyThread
    override fun reKey(oldKey: String, newKey: String) {
        when (retrieveMetaFsManager().isMetaFsReady()) {
            true -> {
                synchronized(lock) {
                    // An already open handle is rekeyed as it is; oldKey is only used when nothing
                    // is open yet.
                    val err = open(oldKey).reKey(newKey)
                    Logger.METAFS.i {
                        "changing key of $dbName from $oldKey to $newKey: ${getErrorName(err)}"
                    }
                }
            }
            false -> throw AssertionError("Calling before metafs is ready")
        }
    }
}
