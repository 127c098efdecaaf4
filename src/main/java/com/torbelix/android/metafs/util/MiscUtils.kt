package com.torbelix.android.metafs.util

import android.os.Bundle
import com.torbelix.android.metafs.data.AMetaFsHelper
import com.torbelix.android.utils.Logger
import com.torbelix.fs.ACancellableOpenListener
import com.torbelix.fs.MetaFileSystem
import com.torbelix.fs.MetaVirtualFile
import java.io.File
import java.util.HashMap
import java.util.concurrent.CountDownLatch

/**
 * Miscellaneous utilities helper methods.
 */
object MiscUtils {

    fun toString(map: Map<*, *>?): String {
        if (null == map) {
            return ""
        }

        // For example, {a=1, b=2} becomes "a=1 b=2": separators turn into single spaces and the
        // braces are cut off.
        val mapStr = map.toString().replace(", ", " ")
        return mapStr.substring(1, mapStr.length - 1)
    }

    @JvmStatic
    fun toString(bundle: Bundle?): String {
        val map = bundleToMap(bundle)
        return toString(map)
    }

    @JvmStatic
    fun bundleToMap(bundle: Bundle?): Map<String, Any?> {
        val map = HashMap<String, Any?>()
        if (null != bundle) {
            for (key in bundle.keySet()) {
                map[key] = bundle[key]
            }
        }

        return map
    }

    /**
     * Return true if the supplied file refers to an existing file inside the provided meta file system.
     * The method will wait for async ops to resolve, no need to worry about ErrPending but beware
     * of deadlocks.
     *
     * @param mfs MetaFileSystem to test the file on
     * @param file file to test the existence of
     * @return Whether the file exists in the provided meta file system
     */
    @JvmStatic
    fun fileExists(mfs: MetaFileSystem, file: String): Boolean {
        val javaFile = File(file)

        // init function params
        val flags = 4
        val mode = 0
        val latch = CountDownLatch(1)
        // One-element array so the listener can hand the code back to the waiting thread.
        val error = IntArray(1)
        val openResult = mfs.ffOpenFile(javaFile.absolutePath, flags, mode, object : ACancellableOpenListener() {
            override fun onDone(openedFile: Any?, errorCode: Int) {
                if (errorCode == 0) {
                    // Only the open's result matters, so the handle is closed right away.
                    val virtualFile = openedFile as? MetaVirtualFile?
                    virtualFile?.close(null)
                }
                error[0] = errorCode
                latch.countDown()
            }
        })

        // Any return value other than -201 is already the final error code.
        val res = when (openResult) {
            // -201: pending, the result is delivered to the listener later
            -201 -> {
                try {
                    // Blocks the calling thread until the listener runs.
                    latch.await()
                    error[0]
                } catch (e: InterruptedException) {
                    Logger.METAFS.et(throwable = { e })
                    AMetaFsHelper.ERR_EXCEPTION
                }
            }
            else -> {
                openResult
            }
        }

        // Any code not listed here throws instead of being treated as true or false.
        return when (res) {
            -14, -13,
            0 -> true
            -3 -> false
            else -> {
                throw RuntimeException("Error while trying to decide if $file exists: ${AMetaFsHelper.getErrorName(res)}")
            }
        }
    }
}
