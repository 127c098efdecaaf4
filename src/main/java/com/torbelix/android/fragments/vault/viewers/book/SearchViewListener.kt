/*
 * Fills a SearchView's suggestions and forwards queries to the book's JavaScript search. Each text
 * change swaps in a new cursor with columns _id, label and href: empty below three characters,
 * otherwise one loading row pointing at the current URL, after which the escaped query goes to
 * reader.book.bridge.search through jsCaller. Submitting only logs the query.
 */
package com.torbelix.android.fragments.vault.viewers.book

import android.database.MatrixCursor

import androidx.appcompat.widget.SearchView

import com.torbelix.android.ui.R
import com.torbelix.android.utils.Logger

class SearchViewListener(private val searchView: SearchView,
                         private val fragment: BookViewerFragment) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(s: String): Boolean {
        Logger.READER.i { "searching for $s" }
        return false
    }

    override fun onQueryTextChange(s: String?): Boolean {
        val cols = arrayOf("_id", "label", "href")
        with(MatrixCursor(cols)) {
            // if search query is too short bail out
            if (s == null || s.count() < 3) {
                searchView.suggestionsAdapter.changeCursor(this)
                return true
            }
            addRow(arrayOf(Integer.MAX_VALUE, fragment.getString(R.string.loading),
                    fragment.currentUrl))
            searchView.suggestionsAdapter.changeCursor(this@with)
            Logger.READER.i { "searching for $s" }
            try {
                // Backslashes are escaped before quotes so the quote escapes are not doubled;
                // input a"b becomes a\"b.
                fragment.jsCaller!!.call("reader.book.bridge.search(\"" +
                        s.replace("\\", "\\\\").replace("\"", "\\\"") + "\")")
            } catch (e: Exception) {
                // search failures are ignored
            }
            return false
        }
    }
}
