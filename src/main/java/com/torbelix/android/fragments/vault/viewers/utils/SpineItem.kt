package com.torbelix.android.fragments.vault.viewers.utils

import org.json.JSONException
import org.json.JSONObject

/**
 * An entry of a book's spine, table of contents, bookmarks or search results: its label and the
 * location (href) the reader opens for it. The reader's script and the stored bookmarks pass it as
 * a JSON object with the keys "label" and "href".
 */
data class SpineItem(val label: String, val href: String) {

    /**
     * The text a bookmark's page starts with, as the reader's script passes it (key
     * "firstParagraph"); the bookmark jump searches for it. Not part of the item's equality.
     */
    var firstParagraph: String = ""

    /** The label: the search suggestions show an item by its text. */
    override fun toString(): String = label

    fun toJSON(): JSONObject? = try {
        JSONObject().put(KEY_LABEL, label).put(KEY_HREF, href).put(KEY_FIRST_PARAGRAPH, firstParagraph)
    } catch (e: JSONException) {
        null
    }

    companion object {
        const val KEY_LABEL = "label"
        const val KEY_HREF = "href"
        const val KEY_FIRST_PARAGRAPH = "firstParagraph"

        /** The item the object stands for, or null when it names no href. */
        @JvmStatic
        fun parse(obj: JSONObject): SpineItem? {
            val href = obj.optString(KEY_HREF, "")
            if (href.isEmpty()) return null
            return SpineItem(obj.optString(KEY_LABEL, ""), href).apply {
                firstParagraph = obj.optString(KEY_FIRST_PARAGRAPH, "")
            }
        }
    }
}
