/*
 * Handles taps in the reader's spine drawer. Depending on mode, it looks up the tapped position in
 * the fragment's toc or bookmarks list, tells the reader script to jump to that item's href, and
 * closes the drawer. The position must be a valid index into the list the mode selects.
 */
package com.torbelix.android.fragments.vault.viewers.book

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.AdapterView
import com.torbelix.android.fragments.vault.viewers.utils.SpineItem
import org.json.JSONObject

class SpineItemClickListener : AdapterView.OnItemClickListener
{
    // 0 selects the table of contents, any other value the bookmarks
    val mode: Int
    val fragment: BookViewerFragment

    constructor(fragment: BookViewerFragment, mode: Int) : super() {
        this.fragment = fragment
        this.mode = mode
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (mode)
        {
            0     -> {
                val item: SpineItem = fragment.toc[position]
                // JSONObject.quote turns the href into a quoted, escaped JavaScript string
                // literal, so quotes or backslashes in it cannot break the call. jsCaller must be
                // set, or the !! throws.
                fragment.jsCaller!!.call("reader.book.bridge.jumpToPageWithCfi(%s);".format(JSONObject.quote(item.href)))
                fragment.toggleSpineDrawer()
            }
            else -> {
                val item: SpineItem = fragment.bookmarks[position]

                fragment.jsCaller!!.call("reader.book.bridge.jumpToPageWithCfi(%s)".format(JSONObject.quote(item.href)))
                fragment.toggleSpineDrawer()
                // After 500 ms, a BookmarkRunnable for this item with the argument 1 is posted on
                // the main thread, so it runs after the jump call and the drawer toggle.
                Handler(Looper.getMainLooper()).postDelayed(
                    BookmarkRunnable(fragment, item, 1),
                    500
                )
            }
        }
    }
}
