package com.torbelix.android.fragments.vault.viewers.book

import android.database.MatrixCursor
import android.view.Menu
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import com.torbelix.android.core.R
import com.torbelix.android.utils.Logger
import com.torbelix.android.utils.TentaUtils
import org.json.JSONObject

/**
 * The type Search suggestion listener.
 */
class SearchSuggestionListener constructor(
    private val searchAdapter: BookViewerFragment.SearchSuggestionAdapter,
    private val searchView: SearchView,
    private val menu: Menu,
    private val fragment: BookViewerFragment) : SearchView.OnSuggestionListener {

    /**
     * Called when a suggestion was clicked.
     *
     * @param position the position of the clicked suggestion.
     * @return true if the listener has consumed the event, false otherwise.
     */
    override fun onSuggestionClick(position: Int): Boolean {
        // The clicked row's cursor: column 1 is the text that gets logged and column 2 is the CFI
        // passed to the reader.
        val cursor = searchAdapter.getItem(position) as MatrixCursor
        // Rows whose first column is Int.MAX_VALUE trigger no jump and do not close the search,
        // but the click is still consumed.
        if (cursor.getInt(0) != Int.MAX_VALUE) {
            // hide the keyboard
            TentaUtils.hideSoftKeyboard(searchView)
            // hide search view
            MenuItemCompat.collapseActionView(menu.findItem(R.id.action_search))
            // jump to CFI
            Logger.READER.i { "clicked on " + cursor.getString(1) }
            // the CFI is passed as a quoted JS string literal
            fragment.jsCaller!!.call("reader.book.bridge.jumpToPageWithCfi(" + JSONObject.quote(cursor.getString(2)) + ")")
        }
        // Always consumed, so SearchView skips its own default handling of the clicked suggestion.
        return true
    }

    /**
     * Called when a suggestion was selected.
     *
     * @param position the position of the selected suggestion.
     * @return true if the listener has consumed the event, false otherwise.
     */
    override fun onSuggestionSelect(position: Int): Boolean {
        // Selection is consumed too, so SearchView's default handling of a selected suggestion
        // never runs.
        return true
    }
}
