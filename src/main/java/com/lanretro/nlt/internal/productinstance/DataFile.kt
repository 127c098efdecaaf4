/*
 * Keeps a downloaded zip archive in a repository folder, extracts it, and stores its HTTP response
 * headers as a JSON sidecar file. updateData streams the body into "<fileName>.tmp" and writes a
 * Gson-serialized Metadata into "metadata_<fileName>.tmp". populate then promotes those pending
 * files: it swaps in the archive, extracts it to "<fileName>_unzipped", deletes the archive and
 * renames the metadata into place. getMetadata reads the committed headers back, and
 * Metadata.isExpired compares them with a remote copy, while getFile and getFileText read the
 * extracted content.
 */
package com.lanretro.nlt.internal.productinstance

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.annotations.SerializedName
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import org.json.JSONException
import org.json.JSONObject

/**
 * Every path comes from repoFolder and fileName alone, so two instances with the same arguments
 * share the same files on disk.
 */
class DataFile(private val repoFolder: File, _url: String, private val fileName: String) {

    /**
     * Copied into Metadata.remoteUrl whenever updateData writes pending metadata.
     */
    internal val url: String = _url

    /**
     * For fileName "data.zip" this is "metadata_data.zip"; updateData and populate append ".tmp"
     * for the pending copy.
     */
    val metadataFileName: String
        get() = "metadata_" + fileName

    /**
     * For fileName "data.zip" this is "data.zip_unzipped".
     */
    val unzippedDirName: String
        get() = "$fileName" + "_unzipped"

    internal fun deleteMetadata() {
        File(repoFolder, metadataFileName).delete()
    }

    /**
     * The directory exists from the moment populate creates it, which is before any entry is
     * written.
     */
    fun isAvailable() : Boolean{
        return File(repoFolder, unzippedDirName).exists()
    }

    fun getFile(path: String) : File {
        return File(repoFolder, unzippedDirName + File.separator + path)
    }

    /**
     * Lines are joined without their terminators, so "a\nb" yields "ab". If the file is missing or
     * a read fails, the text read so far is returned, which is empty when opening fails.
     */
    fun getFileText(path: String) : String {
        val sb = StringBuilder()
        try {
            BufferedReader(
                    InputStreamReader(FileInputStream(getFile(path)))).use { bufferedReader ->
                        do {
                            val line = bufferedReader.readLine() ?: break
                            sb.append(line)
                        } while (true)
                    }
        } catch (e: IOException) {
        }

        return sb.toString()
    }

    internal fun getTmpFile(): File{
        return(File(repoFolder, "$fileName.tmp"))
    }

     /**
      * Returns null if the file is absent, httpHeaders is empty, either header is missing, or
      * reading or parsing throws.
      */
     internal fun getMetadata() : Metadata? {
        val metadataFile = File(repoFolder, metadataFileName)
        if(!metadataFile.exists()) return null
        try {
            InputStreamReader(FileInputStream(metadataFile)).use {
                var httpHeaderJsonObject = JSONObject(it.readText()).getJSONObject("httpHeaders")
                if (!httpHeaderJsonObject.keys().hasNext()) return null
                val httpHeaders = hashMapOf<String, List<String>>()
                val key1 = "Content-Length"
                val key2 = "Last-Modified"
                // Header names are matched case-insensitively
                val key1Key = httpHeaderJsonObject.keys().asSequence().firstOrNull{key1.equals(it, ignoreCase = true)}
                        ?: return null
                val key2Key = httpHeaderJsonObject.keys().asSequence().firstOrNull{key2.equals(it, ignoreCase = true)}
                        ?: return null

                val key1Value = httpHeaderJsonObject.getJSONArray(key1Key)
                val key2Value = httpHeaderJsonObject.getJSONArray(key2Key)
                // Only the first value is kept, under the canonical spelling: a stored
                // "content-length": ["123"] becomes "Content-Length" -> ["123"]. An empty array
                // makes getString throw JSONException, which yields null.
                httpHeaders[key1] = listOf(key1Value.getString(0))
                httpHeaders[key2] = listOf(key2Value.getString(0))

                return Metadata(this, httpHeaders)
            }
        }catch (ex : IOException){
            return null
        }catch(ex : JsonParseException) {
            return null
        }catch(ex : JSONException){
            return null
        }
    }

    // Moves the downloaded temporary archive into place, unzips it and commits the pending metadata
    fun populate() {
        // This is the same path getTmpFile returns.
        val file = File(repoFolder, "$fileName.tmp")
        if (file.exists()) {
            val file2 = File(repoFolder, fileName)
            file2.delete()
            file.renameTo(file2)
            val file3 = File(repoFolder, unzippedDirName)
            // The old extraction is removed wholesale, so files absent from the new archive do not
            // linger.
            if (file3.exists()) {
                deleteFile(file3)
            }
            file3.mkdir()
            val buffer = ByteArray(1024)
            // If the archive cannot be opened, the empty directory just created is removed, so
            // isAvailable reports false, and the exception propagates.
            val zipInputStream = try {
                ZipInputStream(FileInputStream(file2))
            } catch (e: IOException) {
                deleteFile(file3)
                throw e
            }
            try {
                var nextEntry: ZipEntry? = zipInputStream.nextEntry
                while (nextEntry != null) {
                    val file4 = File("$file3${File.separator}${nextEntry.name}")
                    // Reject entries that would be written outside the target directory
                    if (!file4.canonicalPath.startsWith(file3.canonicalPath + File.separator)) {
                        throw IOException("Zip entry outside of target directory: ${nextEntry.name}")
                    }
                    File(file4.parent!!).mkdirs()
                    FileOutputStream(file4).use {
                        do {
                            // A negative count marks the end of the current entry, not of the
                            // whole archive.
                            val read = zipInputStream.read(buffer)
                            if (read < 0) {
                                break
                            }
                            it.write(buffer, 0, read)
                        } while (true)
                    }
                    zipInputStream.closeEntry()
                    nextEntry = zipInputStream.nextEntry
                }
            } catch (e2: IOException) {
                // Any failure, including the path check, removes the partial extraction before
                // rethrowing. The pending metadata is then not promoted, because the exception
                // skips the code below.
                deleteFile(file3)
                throw e2
            } finally {
                zipInputStream.closeEntry()
                zipInputStream.close()
            }
            // The archive is deleted only after a successful extraction; only the unzipped
            // directory is kept.
            file2.delete()
        }
        // Pending metadata is promoted even when no pending archive existed.
        val file5 = File(repoFolder, "$metadataFileName.tmp")
        if (file5.exists()) {
            val file6 = File(repoFolder, metadataFileName)
            file6.delete()
            file5.renameTo(file6)
        }
    }

    /**
     * Nothing that getFile or getMetadata read changes here; populate must be called to commit
     * both pending files. The caller keeps ownership of inputStream, which is not closed.
     */
    internal fun updateData(inputStream: InputStream, httpHeaders: Map<String, List<String>> = emptyMap()) {
        val inputStream2 = BufferedInputStream(inputStream)
        val file = File(repoFolder, fileName +".tmp")
        file.delete()
        file.createNewFile()
        FileOutputStream(file).use { fileOutputStream ->
            val buffer = ByteArray(1024)
            do {
                val read = inputStream2.read(buffer)
                if (read < 0) {
                    break
                }
                fileOutputStream.write(buffer, 0, read)
            } while (true)
        }
        val file3 = File(repoFolder, "$metadataFileName.tmp")
        file3.delete()
        file3.createNewFile()
        FileOutputStream(file3).use { fileOutputStream2 ->
            val json = Gson().toJson(Metadata(this, httpHeaders))
            fileOutputStream2.write(json.toByteArray())
        }
    }

    /**
     * The lateinit fields are set by the secondary constructor; reading any of them before that
     * throws.
     */
    class Metadata() {
        @SerializedName("httpHeaders")
        lateinit var httpHeaders : Map<String, List<String>>

        @SerializedName("remoteUrl")
        lateinit var remoteUrl : String

        @SerializedName("fileName")
        lateinit var fileName : String

        constructor(dataFile : DataFile, _httpHeaders : Map<String, List<String>>) : this() {
            this.httpHeaders = _httpHeaders
            remoteUrl = dataFile.url
            fileName = dataFile.fileName
        }

        // Returns the first value of the header, matching its name case-insensitively
        private fun getHeaderValue(key: String): String {
            val k = httpHeaders.keys.firstOrNull { it.equals(key, ignoreCase = true) }
            if (k != null) {
                val list = httpHeaders[k]
                if(!list.isNullOrEmpty()){
                    return list[0]
                }
            }
            // The empty string is the "absent" result, which both getters turn into -1.
            return ""
        }

        fun getContentLength(): Long {
            val contentLength = getHeaderValue("Content-Length")
            // Yields -1 when the header is missing or not numeric, for example "12a".
            if (TextUtils.isEmpty(contentLength)) return -1
            try {
                return contentLength.toLong()
            } catch (e: NumberFormatException) {
                return -1L
            }
        }

        fun getLastModified(): Long {
            val lastModified = getHeaderValue("Last-Modified")
            if (TextUtils.isEmpty(lastModified)) return -1
            try {
                // Expects the HTTP date form, such as "Wed, 21 Oct 2015 07:28:00 GMT". Locale.US
                // keeps day and month names parseable whatever the device locale is. The result is
                // in epoch milliseconds.
                val dateTime = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(lastModified)
                return dateTime.time
            } catch (ex: ParseException) {
                return -1L
            }
        }

        /**
         * The local copy counts as expired if the remote copy lacks a usable length or date, or if
         * either value differs. For example, a local length of -1 against a remote 500 means
         * expired.
         */
        fun isExpired(remote: Metadata): Boolean {
            if (remote.getLastModified() < 0 || remote.getContentLength() < 0) return true
            if (this.getContentLength() != remote.getContentLength()) return true
            if (this.getLastModified() != remote.getLastModified()) return true
            return false
        }
    }

    companion object {
        /**
         * Children are deleted before their directory, because File.delete does not remove a
         * non-empty directory.
         */
        internal fun deleteFile(file: File) {
            if (file.isDirectory) {
                for (file2 in file.listFiles()) {
                    deleteFile(file2)
                }
            }
            file.delete()
        }
    }
}
