/*
 * Maps remote file URLs to DataFile objects stored under a fixed subdirectory of the app's files
 * directory, and empties that directory on request. Both methods create the directory if it does
 * not exist yet.
 */
package com.lanretro.nlt.internal.productinstance

import android.content.Context
import android.text.TextUtils
import java.io.File
import java.net.MalformedURLException
import java.net.URL
import javax.inject.Inject

internal class FileRepository(
    private val rootDir: File
) {

    @Inject
    constructor(context: Context) : this(context.filesDir)

    companion object {
        private const val PRODUCT_DATA_DIR = "nlt_product_data"
    }

    /**
     * Deletes all files in the product data directory.
     */
    fun deleteAllFiles() {
        val nltRootDir = File(rootDir, PRODUCT_DATA_DIR).apply { if (!exists()) mkdirs() }
        DataFile.deleteFile(nltRootDir)
    }

    /**
     * @param url remote URL of the file
     */
    fun getDataFile(url: String): DataFile {
        if (TextUtils.isEmpty(url)) {
            throw MalformedURLException("Empty data file url")
        }
        val path = URL(url).path
        val filename = path.replace("/".toRegex(), "_")
        if (TextUtils.isEmpty(filename)) {
            throw MalformedURLException("Data file url does not include file name. url = $url")
        }
        val nltRootDir = File(rootDir, PRODUCT_DATA_DIR).apply { if (!exists()) mkdirs() }
        return DataFile(nltRootDir,url, filename)
    }

}
