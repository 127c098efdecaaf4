/*
 * Bridges the book reader's page script to native code: each method marked as a JavaScript
 * interface receives a string from the script, and the list-type results are parsed from JSON
 * arrays into SpineItem lists and forwarded to the ReaderClient set through setClient. The script
 * can also ask for the book path and the last page read. Until a client is attached, callbacks are
 * dropped and getLastReadPage returns null.
 */
package com.torbelix.android.fragments.vault.viewers.book

import android.webkit.JavascriptInterface
import com.torbelix.android.fragments.vault.viewers.utils.SpineItem
import com.torbelix.android.utils.Logger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ReaderJSInterface(private val path: String) {

    interface ReaderClient {
        fun getBookmarkCallback(bookmark: SpineItem)
        fun searchCallback(result: List<SpineItem>?)

        @Deprecated("")
        fun onPageContent(content: String?)
        fun onPagesLoaded(pages: List<SpineItem>)
        fun onTocLoaded(toc: List<SpineItem>)
        fun setCurrentPage(pageNr: Int)
        fun lastPageRead(): String?
    }

    private var client: ReaderClient? = null

    /**
     * Builds the list by parsing each array element with SpineItem.parse and skipping elements
     * that parse to null. An empty array or any exception gives null, so callers treat "[]" the
     * same as malformed text. For example, a two-element array where one element fails to parse
     * yields a one-item list.
     */
    private fun parseItems(retval: String?): List<SpineItem>? {
        return try {
            val array = JSONArray(retval)
            val ret = ArrayList<SpineItem>()
            if (array.length() > 0) {
                for (i in 0 until array.length()) {
                    val jsonObject = array.getJSONObject(i)
                    if (jsonObject != null) {
                        val item = SpineItem.parse(jsonObject)
                        if (item != null) ret.add(item)
                    }
                }
                ret
            } else {
                null
            }
        } catch (e: Exception) {
            { e }
            null
        }
    }

    @JavascriptInterface
    fun getBookmarkCallback(result: String?) {
        if (client == null) {
            Logger.READER.e { "invalid client!" }
            return
        }
        // Trimming every character up to a space also drops control characters, so a result made
        // only of whitespace counts as blank and is logged as invalid. A result that is not valid
        // JSON is caught and not forwarded.
        if (result != null && result.trim { it <= ' ' }.isNotEmpty()) try {
            val jsonObject = JSONObject(result)
            val item = SpineItem.parse(jsonObject)
            if (item != null) client!!.getBookmarkCallback(item)
        } catch (e: JSONException) {
            { e }
        }
        else {
            Logger.READER.e { "invalid result '%s'".format(result) }
        }
    }

    @JavascriptInterface
    fun getLastReadPage(): String? = client?.run {
        lastPageRead().also {
            Logger.READER.d { "returning lastPageRead %s".format(it) }
        }
    }

    @JavascriptInterface
    @Deprecated("")
    fun getPageContentCallback(content: String?) {
        client?.onPageContent(content)
    }

    @JavascriptInterface
    fun getPath(): String? {
        Logger.READER.d { "returning book path %s".format(path) }
        return path
    }

    @JavascriptInterface
    fun onPagesLoaded(pages: String?) {
        Logger.READER.w { "PAGES: %s".format(pages) }
        if (pages == null) return

        // Because parseItems returns null for an empty array, the client is never called with an
        // empty page list.
        val items = parseItems(pages)
        if (items == null) return

        client?.onPagesLoaded(items)
    }

    @JavascriptInterface
    fun onTocLoaded(toc: String?) {
        Logger.READER.w { "TOC: %s".format(toc) }
        if (toc == null) return

        // Same as pages: an empty or unparseable table of contents produces no callback.
        val items = parseItems(toc)
        if (items == null) return

        client?.onTocLoaded(items)
    }

    @JavascriptInterface
    fun searchCallback(retval: String?) {
        Logger.READER.w { "%s".format(retval) }
        if (client == null) return

        if (retval == null) return

        val items = parseItems(retval)
        if (items == null) return

        // The list from parseItems holds only items that parsed to non-null values, so the client
        // receives a list of non-null items.
        client?.searchCallback(items.filterNotNull())
    }

    /**
     * Not exposed to the script. Passing null detaches the client, so later script callbacks are
     * dropped.
     */
    fun setClient(client: ReaderClient?) {
        this.client = client
    }

    @JavascriptInterface
    fun setCurrentPage(pageNr: String?) {
        if (client == null) {
            Logger.READER.e { "client is null" }
            return
        }
        if (pageNr == null) return
        try {
            // Converts the script's 1-based number to a 0-based index: "5" becomes 4. A
            // non-numeric string throws NumberFormatException, which is caught, and then nothing
            // is forwarded.
            val nr = pageNr.toInt() - 1
            Logger.READER.e { "pageNr is null (%s) or invalid (%s)".format(pageNr, nr) }
            client?.setCurrentPage(nr)
        } catch (e: NumberFormatException) {
            { e }
        }
    }
}
