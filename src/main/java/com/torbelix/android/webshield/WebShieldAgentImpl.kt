/*
 * Wraps a phish filter client: openAgent copies a bundled filter file from assets to the cache
 * directory and builds the client from it, isPhishing asks the client whether a URL is listed, and
 * closeAgent releases it. The nullable client is the only shared state, so lookups report false
 * before a successful open and after a close.
 */
package com.torbelix.android.webshield

import android.content.Context
import android.util.Base64

import dagger.hilt.android.qualifiers.ApplicationContext

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

import phishfilter.PhishClient
import phishfilter.Phishfilter

class WebShieldAgentImpl(@ApplicationContext val context: Context): WebShieldAgent {

    private var phishClient: PhishClient? = null

    internal fun closeAgent() {
        try {
            phishClient?.close()
            phishClient = null
        }
        catch (e: Exception) {
            logd { "WebShield: error closing phish filter client" }
        }
    }

    /**
     * Null, blank or failing lookups all return false, as does any lookup made while no client is
     * open.
     */
    override fun isPhishing(url: String?): Boolean {
        var result = false
        url?.run {
            if (isBlank()) return@run
            try {
                result = phishClient?.contains(url) ?: false
            }
            catch (e: Exception) {
                logd { "PhishFilter: error checking url $url" }
            }
        }
        return result
    }

    internal fun openAgent() {
        // Repeated opens do nothing while a client exists, so the asset is not copied again.
        if (phishClient != null) return
        val publicKey = "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEBcA2q02OeVQpQ+Ng+1W2Tu4WGhtDq6ghFnsjG2v8rNtJ2sxTqkF4U6cZ3ZFdZ2vlusZIzaH/Ti1DQ9rX6t0LCQ=="
        val publicKeyBytes = Base64.decode(publicKey, Base64.DEFAULT)
        try {
            // Copy the bundled filter database to the cache dir so the client can open it by path
            val pmfFile = File(context.cacheDir, "phishfilter.pmf")
            val inputStream: InputStream = context.assets.open("phishfilter.pmf")
            val outputStream = FileOutputStream(pmfFile)
            val buffer = ByteArray(1024)
            var bytesRead = inputStream.read(buffer)
            // read returns -1 at end of stream; a 2500-byte asset arrives as 1024, 1024 and 452
            // bytes, and only bytesRead of each is written.
            while (bytesRead != -1) {
                outputStream.write(buffer, 0, bytesRead)
                bytesRead = inputStream.read(buffer)
            }
            inputStream.close()
            outputStream.flush()
            outputStream.close()
            phishClient = Phishfilter.newClient(null, null, publicKeyBytes, pmfFile.absolutePath)
        }
        catch (e: Exception) {
            logd { "WebShield: error trying to create new phish filter client" }
            // Left null on failure so lookups stay false and a later open can try again.
            phishClient = null
        }
    }
}
