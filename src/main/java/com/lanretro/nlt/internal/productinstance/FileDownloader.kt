/*
 * Fetches a remote data file over HTTP into its DataFile, and skips the transfer when a HEAD
 * request shows the local copy is not expired. The HEAD check runs only when forceUpdate is false
 * and local metadata exists; its response headers are compared with that metadata. Otherwise a GET
 * streams the body and headers into dataFile.updateData. Each failure comes out as a wrapped
 * IOException, with the underlying one kept as its cause.
 */
package com.lanretro.nlt.internal.productinstance

import androidx.annotation.WorkerThread
import java.io.IOException
import java.net.HttpURLConnection
import javax.inject.Inject

internal class FileDownloader @Inject constructor(
    private val httpStack: HttpStack
) {

    /**
     * Downloads the remote file unless the local copy is still current.
     * Returns true if the local file was updated.
     */
    @WorkerThread
    fun downloadFile(dataFile: DataFile, forceUpdate: Boolean): Boolean {
        if (!forceUpdate) {
            val fileMetadata = dataFile.getMetadata()
            if (fileMetadata != null) {
                var isExpired = false
                try {
                    // This use disconnects the connection after the block, also when the block
                    // throws, so the HEAD and the GET each get their own connection.
                    httpStack.openConnection(dataFile).use { connection ->
                        connection.requestMethod = "HEAD"
                        val respCode = connection.responseCode
                        if (respCode < HttpURLConnection.HTTP_OK) {
                            throw IOException("Error code = $respCode")
                        }
                        val headers = connection.headerFields
                        val respDataFile = DataFile.Metadata(dataFile, headers)
                        isExpired = fileMetadata.isExpired(respDataFile)
                    }
                } catch (e: IOException) {
                    // A failed metadata check aborts the whole call instead of falling back to a
                    // full download.
                    throw IOException("Failed to get remote file metadata. File url = ${dataFile.url}", e)
                }
                if (!isExpired) {
                    return false
                }
            }
        }
        try {
            // Local metadata is dropped before the new body is read.
            dataFile.deleteMetadata()
            httpStack.openConnection(dataFile).use { connection ->
                connection.requestMethod = "GET"
                connection.doInput = true
                val respCode = connection.responseCode
                // -1 means no valid response code could be read
                if (respCode == -1) {
                    throw IOException("Could not retrieve response code. url = ${dataFile.url}")
                }
                if (respCode < HttpURLConnection.HTTP_OK) {
                    throw IOException("Could not download file. url = ${dataFile.url} code = $respCode")
                }
                // For 404 or 410 responses HttpURLConnection throws FileNotFoundException here. It
                // stays the cause of the wrapped exception, and DownloadWorker checks that cause
                // to decide against retrying.
                connection.inputStream.use {
                    val headers = connection.headerFields
                    dataFile.updateData(it, headers)
                }
            }
            return true
        } catch (e: IOException) {
            throw IOException("Failed to download data file. file url = ${dataFile.url}", e)
        }
    }
}
