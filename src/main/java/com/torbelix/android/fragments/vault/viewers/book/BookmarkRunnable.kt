package com.torbelix.android.fragments.vault.viewers.book

import android.os.Handler
import android.os.Looper
import com.torbelix.android.fragments.vault.viewers.utils.SpineItem

/**
 * Mode 0 moves the bookmark to the end of the list and saves it, then jumps to it;
 * any other mode searches for the item's first paragraph.
 */
class BookmarkRunnable(private val fragment: BookViewerFragment,
					   private val bookmark: SpineItem,
					   private val mode: Int) : Runnable {

	override fun run() {
		when (mode) {
			0 -> {
				// Removing any existing copy first keeps one entry per bookmark and moves it to
				// the end of the list.
				val idx = fragment.bookmarks.indexOf(bookmark)
				if (idx >= 0) {
					fragment.bookmarks.removeAt(idx)
				}
				fragment.bookmarks.add(bookmark)
				if (fragment.saveBookmarks()) {
					// The jump runs as mode 1 half a second after the save succeeds.
					Handler(Looper.getMainLooper()).postDelayed(BookmarkRunnable(
							fragment, bookmark, 1), 500)
				} else {
					// A failed save takes the bookmark back out, so no jump follows.
					fragment.bookmarks.remove(bookmark)
				}
			}
			else -> {
				fragment.bookReader?.findAllAsync(bookmark.firstParagraph)
				// One second later, PageLoadRunnable mode 1 clears the highlighted matches.
				Handler(Looper.getMainLooper()).postDelayed(PageLoadRunnable(fragment, 1), 1000)
			}
		}
	}

}
