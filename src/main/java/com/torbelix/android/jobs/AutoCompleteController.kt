/*
 * Keeps one process-wide autocomplete graph in the companion's dawg field and loads it from one of
 * two sources. The first source is three private files holding the pre, post and rank buffers of a
 * compact graph. The second is a bundled binary asset that is parsed asynchronously through
 * StaticAssetReader callbacks. setup must run first, because it stores the application context and
 * then calls restoreGraph. The saved files are used only when all three exist and the stored
 * version matches. Otherwise the asset is parsed, and on completion its compact form is written to
 * disk and the version is recorded. Queries and graph swaps share one lock.
 */
package com.torbelix.android.jobs

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import androidx.preference.PreferenceManager
import dawgutils.Dawg
import dawgutils.DawgBinaryParser
import dawgutils.Dawgutils
import dawgutils.QuickDawg
import dawgutils.QuickDawgCompact
import java.io.FileOutputStream

/**
 * This will hold state about the on-disk or in-memory dawg diminished graph -- lifecycle/init/reset
 */
class AutoCompleteController private constructor() {

    /**
     * This is the callback target for Dawgutils.binaryParse. Its onCompleted and onFailed are what
     * set or clear the shared dawg after an asset load.
     */
    private val assetReader = StaticAssetReader()

    // application context
    private var context: Context? = null

    /**
     * Guards every assignment of dawg and the autocomplete query on it, so a query never runs on a
     * graph being replaced.
     */
    private val lock = Any()

    interface DawgParser : DawgBinaryParser {
        override fun onDebug(message: String) {
            { "onDebug: ATNET -- DAWG DEBUG -- $message" }
        }

        override fun onFailed(cause: String) {
            { "onFailed: ATNET -- DAWG READ FAILED:: $cause" }
        }

        // The asset's whole length, taken from available(), becomes the buffer size, and the bytes
        // go to binaryParse with this parser as the callback. Any exception is caught, so dawg
        // keeps its previous value.
        fun readStaticAsset(context: Context) {
            // read shipped asset from static assets folder
            try {
                val raw = context.assets.open("autocomp_v1.bin")
                val sizeInBytes = raw.available()
                val buffer = ByteArray(sizeInBytes)

                raw.read(buffer, 0, buffer.size);

                { "readStaticAsset: ATNET -- Graph asset size is $sizeInBytes" }
                Dawgutils.binaryParse(this, buffer)
                raw.close()
            } catch (e: Exception) {
                { "readStaticAsset: ATNET -- Exception trying to open asset -- %s" }
            }

        }
    }

    private inner class StaticAssetReader : DawgParser {

        /**
         * restoreGraph sets this when no current saved data exists, so the first successful asset
         * parse is also written to disk.
         */
        var persistOnLoad = false

        override fun onCompleted(parsedDawg: Dawg) {
            { "onCompleted: ATNET -- DAWG loaded in memory!" }

            synchronized(lock) {
                dawg = Dawgutils.newQuickDawgFromDawg(parsedDawg)
                // Persisting happens only when conversion produced a graph and persistOnLoad is
                // set.
                if (dawg != null && persistOnLoad) {
                    val qdc = dawg!!.compactWrapper()
                    saveCompactGraph(qdc)
                    // The version is recorded after the save, so the next restoreGraph takes the
                    // saved-file path instead of reparsing the asset.
                    markVersionAsSaved(context)
                }
            }
        }

        override fun onDebug(message: String) {
            { "onDebug: ATNET -- DAWG DEBUG -- $message" }
        }

        override fun onFailed(cause: String) {
            { "onFailed: ATNET -- DAWG READ FAILED:: $cause" }
            synchronized(this@AutoCompleteController.lock) {
                // A failed parse clears the graph, so performAutoComplete then returns null.
                dawg = null
            }
        }
    }

    init {
        Dawgutils.setLogEnabled(false)
    }

    /**
     * Reads the three saved buffers, each sized by available(). If any file cannot be opened or
     * read, all three buffers are left null.
     */
    fun fetchCompactGraph(): QuickDawgCompact {
        val serializableGraph = QuickDawgCompact()
        serializableGraph.bufpre = null
        serializableGraph.bufpost = null
        serializableGraph.bufrank = null

        val pre: ByteArray
        val post: ByteArray
        val rank: ByteArray

        // fetch saved graph from device disk
        try {
            val preBuffer = context!!.openFileInput(preBufferFileName)
            val postBuffer = context!!.openFileInput(postBufferFileName)
            val rankBuffer = context!!.openFileInput(rankBufferFileName)

            pre = ByteArray(preBuffer.available())
            post = ByteArray(postBuffer.available())
            rank = ByteArray(rankBuffer.available())

            preBuffer.read(pre)
            postBuffer.read(post)
            rankBuffer.read(rank)

            preBuffer.close()
            postBuffer.close()
            rankBuffer.close()
        } catch (e: Exception) {
            { "fetchCompactGraph: ATNET -- Cannot read saved graph -- ${e.message}" }
            return serializableGraph
        }

        serializableGraph.bufpre = pre
        serializableGraph.bufpost = post
        serializableGraph.bufrank = rank

        return serializableGraph
    }

    /**
     * Returns false only when a file cannot be opened. An exception while writing is caught, and
     * the method still returns true.
     */
    private fun saveCompactGraph(serializableGraph: QuickDawgCompact): Boolean {
        val fPre: FileOutputStream
        val fPost: FileOutputStream
        val fRank: FileOutputStream
        try {
            fPre = context!!.openFileOutput(preBufferFileName, Context.MODE_PRIVATE)
            fPost = context!!.openFileOutput(postBufferFileName, Context.MODE_PRIVATE)
            fRank = context!!.openFileOutput(rankBufferFileName, Context.MODE_PRIVATE)
        } catch (e: Exception) {
            { "saveCompactGraph: ATNET -- Cannot open priv file -- ${e.message}" }
            return false
        }

        try {
            fPre.write(serializableGraph.getBufpre())
            fPost.write(serializableGraph.getBufpost())
            fRank.write(serializableGraph.getBufrank())

            fPre.close()
            fPost.close()
            fRank.close()
        } catch (e: Exception) {
            { "saveCompactGraph: ATNET -- Exception while trying to write -- ${e.message}" }
        }

        return true
    }

    /**
     * Swaps in the new graph under the lock, then writes the compact form outside it. The stored
     * version preference is not touched here.
     */
    fun onGraphUpdated(quickDawg: QuickDawg?, quickDawgCompact: QuickDawgCompact, graphVersion: Long) {

        synchronized(lock) {
            dawg = quickDawg
        }
        // persist
        saveCompactGraph(quickDawgCompact)
    }

    fun performAutoComplete(prefix: String?, maxResults: Int): Array<String>? {
        // A quick null check on a snapshot avoids taking the lock when no graph is loaded.
        val currentDawg = dawg

        if (currentDawg == null) {
            { "dawg not initialized, halt." }
            return null
        }

        val list = synchronized(lock) {
            // The query returns one string with results joined by "###".
            dawg!!.hackyAutoComplete(prefix, "###", maxResults)
        }

        if (list == null || list.isEmpty()) {
            return null
        }

        // For example, "cat###car###" splits to ["cat", "car", ""], and dropping trailing empty
        // entries leaves ["cat", "car"].
        val resultList = list.split("###".toRegex()).dropLastWhile { it.isEmpty() }

        return resultList.run {
            toTypedArray()
        }
    }

    fun restoreGraph() {
        val files = context!!.fileList()
        var matchCount = 0

        for (f in files) {
            if (f == preBufferFileName || f == postBufferFileName || f == rankBufferFileName) {
                ++matchCount
            }
        }

        // All three names must appear in the file list; e.g. only prebuf and postbuf present gives
        // a count of 2, and the asset is loaded instead.
        val success = matchCount == 3

        if (!success || !isCurrentVersion(context)) {
            { "restoreGraph: ATNET -- Has no saved data -- using install provided, diminished graph" }
            assetReader.persistOnLoad = true
            assetReader.readStaticAsset(context!!)
        } else {
            { "restoreGraph: ATNET -- Has saved data -- expanding..." }
            synchronized(lock) {
                // Rebuilds the in-memory graph directly from the three saved buffers, with no
                // asset parsing.
                dawg = Dawgutils.expandWrapper(fetchCompactGraph())
            };
            { "restoreGraph: ATNET -- We have a working graph" }
        }
    }


    /**
     * Keeps only the application context and returns the shared instance, so setup can chain
     * straight into restoreGraph.
     */
    fun setContext(context: Context): AutoCompleteController? {
        this.context = context.applicationContext
        return instance
    }

    companion object {

        /**
         * Created on first read by the getter, and the setter is private, so every caller gets the
         * same controller.
         */
        @SuppressLint("StaticFieldLeak")
        var instance: AutoCompleteController? = null
            get() {
                if (field == null) {
                    field = AutoCompleteController()
                }

                return field
            }
            private set

        /**
         * Shared graph, written by the asset callbacks, restoreGraph and onGraphUpdated, and read
         * by performAutoComplete.
         */
        var dawg: QuickDawg? = null

        /**
         * Each saved file name carries the device's primary ABI.
         */
        private val preBufferFileName = "prebuf_" + Build.SUPPORTED_ABIS[0]
        private val postBufferFileName = "postbuf_" + Build.SUPPORTED_ABIS[0]
        private val rankBufferFileName = "rankbuf_" + Build.SUPPORTED_ABIS[0]

        private val innerAutoCompleteVersion = 1

        /**
         * The default is one below the current version, so a missing preference reads as 0 against
         * 1 and never matches.
         */
        fun isCurrentVersion(context: Context?): Boolean {
            val savedVersion = PreferenceManager.getDefaultSharedPreferences(context!!)
                    .getInt("Tenta.Autocomplete.VersionSaved", innerAutoCompleteVersion - 1)
            return savedVersion == innerAutoCompleteVersion
        }

        fun markVersionAsSaved(context: Context?) {
            PreferenceManager.getDefaultSharedPreferences(context!!)
                    .edit()
                    .putInt("Tenta.Autocomplete.VersionSaved", innerAutoCompleteVersion)
                    .apply()
        }

        /**
         * This must run before any method that dereferences context, since those calls use
         * context!!.
         */
        fun setup(context: Context) {
            instance!!.setContext(context)!!.restoreGraph()
        }
    }
}
