/*
 * Builds search suggestions from a list of spine items and drives match highlighting in the
 * reader. In mode 0 each item becomes a row of a three-column cursor, the search view's
 * suggestions adapter swaps to that cursor, and the reader searches for the search view's current
 * query text. In any other mode the same items go to BookViewerFragment.enableNavigation.
 */
package com.torbelix.android.fragments.vault.viewers.book

import android.database.MatrixCursor
import com.torbelix.android.fragments.vault.viewers.utils.SpineItem
import com.torbelix.android.ui.R

/**
 * Mode 0 shows the search results as suggestions and highlights matches;
 * any other mode enables navigation.
 */
class SearchResultsRunnable(private val items: List<SpineItem?>?,
							private val fragment: BookViewerFragment,
							private val mode: Int) : Runnable {


	override fun run() {
		when (mode) {
			0 -> {

				/* Build cursor */

				val cursor = MatrixCursor(arrayOf("_id", "label", "href"))
				if (!items.isNullOrEmpty()) {
					// The row id is the item's list index and null entries are skipped, so ids can
					// have gaps: [a, null, b] gives rows with ids 0 and 2.
					for (i in items.indices) {
						items[i]?.let { cursor.addRow(arrayOf(i, it.label,
								it.href)) }
					}
				} else {
					val emptyMessage = fragment.getString(R.string.media_search_empty_result)
					// A null or empty list still yields one row, labelled with the empty-result
					// message and pointing at the current page.
					cursor.addRow(arrayOf(Int.MAX_VALUE, emptyMessage, fragment.currentUrl))
				}

				/* Update cursor for suggestions adapter */

				fragment.searchView?.suggestionsAdapter?.changeCursor(cursor)

				/* Highlight matches */

				fragment.bookReader?.let {
					when {
						// The count is zero only when a non-empty list holds nothing but nulls, so
						// clearMatches runs only in that case.
						cursor.count > 0 -> it.findAllAsync(
								fragment.searchView!!.query.toString())
						else -> it.clearMatches()
					}

				}
			}
			else -> BookViewerFragment.enableNavigation(items, fragment)
		}
	}

}
