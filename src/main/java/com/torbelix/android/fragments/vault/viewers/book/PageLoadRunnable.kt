package com.torbelix.android.fragments.vault.viewers.book

import android.view.View
import com.torbelix.android.core.R
import com.torbelix.android.utils.Logger

/**
 * Mode 0 finishes page loading; any other mode clears the search matches.
 */
class PageLoadRunnable(private val fragment: BookViewerFragment, private val mode: Int) : Runnable {

	override fun run() {
		// Mode 1 is posted by BookmarkRunnable after a paragraph search, to drop the highlights.
		when (mode) {
			0 -> {
				Logger.READER.e { "onPagesLoaded start: $fragment" }

				/* Set the page as loaded */

				fragment.view?.findViewById<View>(R.id.page_loader)?.visibility = View.GONE

				/* Update seekbar */

				fragment.updateSeekBar()
				Logger.READER.e { "onPagesLoaded end: $fragment" }
			}
			else -> fragment.bookReader?.clearMatches()
		}
	}

}
