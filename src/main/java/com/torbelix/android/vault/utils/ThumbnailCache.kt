/*
 * Keeps decoded thumbnail bitmaps in one process-wide LRU cache, keyed by the rooted path that
 * PathUtil builds from a file system and a file's path. Entry sizes are counted in kilobytes, and
 * the limit is a tenth of the runtime's maximum heap. File and folder operations drop or re-key
 * entries so the cache follows deletions and renames. Renames and folder sweeps run in blocks
 * synchronized on the cache instance.
 */
package com.torbelix.android.vault.utils

import android.graphics.Bitmap
import androidx.collection.LruCache
import androidx.core.graphics.BitmapCompat
import com.torbelix.android.utils.Logger
import com.torbelix.android.vault.fileinfo.FileInfo
import com.torbelix.android.vault.filemanager.FileManager
import java.io.File
import kotlin.math.roundToInt

/*
 * Memory cache for file thumbnails
 */
class ThumbnailCache : LruCache<String, Bitmap>(calcMaxSize()) {

    // Empty 1x1 bitmap used for caching file items with no thumbnails
    private val placeholderBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8)
    /**
     * A 1x1 ALPHA_8 bitmap takes one byte, so sizeOf counts it as 0 KB and placeholder entries add
     * nothing to the size total.
     */
    val noThumbnail get() = placeholderBitmap

    // Size of bitmap in KB
    override fun sizeOf(key: String, value: Bitmap) = BitmapCompat.getAllocationByteCount(value) / 1024

    operator fun get(fileSystem: FileManager.FileSystem, fileInfo: FileInfo) =
        get(PathUtil.getRootedPath(fileSystem, fileInfo.path))

    fun put(fileSystem: FileManager.FileSystem, fileInfo: FileInfo, bitmap: Bitmap) {
        put(PathUtil.getRootedPath(fileSystem, fileInfo.path), bitmap)
    }

    fun deleteFile(fileSystem: FileManager.FileSystem, fileInfo: FileInfo) {
        val key = PathUtil.getRootedPath(fileSystem, fileInfo.path)
        val result = remove(key)
        Logger.METAFS.i { "removed cache entry for $key: ${result != null}" }
    }

    fun renameFile(fileSystem: FileManager.FileSystem, fileInfo: FileInfo, newFileInfo: FileInfo) {
        val oldKey = PathUtil.getRootedPath(fileSystem, fileInfo.path)
        val newKey = PathUtil.getRootedPath(fileSystem, newFileInfo.path)
        synchronized (this) {
            val bitmap = remove(oldKey)
            // Only an existing entry is moved, and the put may evict older entries to stay under
            // the limit.
            if (bitmap != null) put(newKey, bitmap)
            Logger.METAFS.i { "renamed cache entry $oldKey -> $newKey: ${bitmap != null}" }
        }
    }

    fun deleteFolder(fileSystem: FileManager.FileSystem, fileInfo: FileInfo) {
        // The trailing separator keeps a folder "/r/a" from matching keys under a sibling such as
        // "/r/ab/".
        val key = PathUtil.getRootedPath(fileSystem, fileInfo.path) + File.separator
        Logger.METAFS.i { "removing cache entries for $key" }
        synchronized (this) {
            // The snapshot is a copy, so removing entries while looping does not disturb the
            // iteration.
            val map = snapshot()
            for ((mapKey,) in map) {
                if (mapKey != null && mapKey.startsWith(key)) {
                    remove(mapKey)
                    Logger.METAFS.i { "removed cached entry $mapKey" }
                }
            }
        }
    }

    fun renameFolder(fileSystem: FileManager.FileSystem, fileInfo: FileInfo, newFileInfo: FileInfo) {
        val oldBase = PathUtil.getRootedPath(fileSystem, fileInfo.path) + File.separator
        val newBase = PathUtil.getRootedPath(fileSystem, newFileInfo.path) + File.separator
        Logger.METAFS.i { "renaming cache entries $oldBase -> $newBase" }
        synchronized (this) {
            val map = snapshot()
            for ((mapKey,) in map) {
                if (mapKey != null && mapKey.startsWith(oldBase)) {
                    // For example, oldBase "/r/a/", newBase "/r/z/" and key "/r/a/p/x.jpg" give
                    // "/r/z/p/x.jpg".
                    val newKey = newBase + mapKey.substring(oldBase.length)
                    val bitmap = remove(mapKey)!!
                    put(newKey, bitmap)
                    Logger.METAFS.i { "renamed cache entry $mapKey -> $newKey" }
                }
            }
        }
    }

    /**
     * Integer math truncates the percentage, so 5000 KB used of 20000 KB reports 25.
     */
    fun report() = Logger.METAFS.i { "$this - ${size() * 100 / maxSize()}% full" }

    companion object {

        private fun calcMaxSize(): Int { // Return cache size in KB
            val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()
            // With a 256 MB heap, 262144 KB gives a 26214 KB cache.
            val cacheSize = (maxMemory * 0.1F).roundToInt() // 10% of max memory
            Logger.METAFS.i { "cache size: $cacheSize kb of $maxMemory kb total" }
            return cacheSize
        }

        /**
         * The cache is built when the companion is initialised, so calcMaxSize runs only once.
         */
        private val instance = ThumbnailCache()

        fun getInstance() = instance
    }
}
