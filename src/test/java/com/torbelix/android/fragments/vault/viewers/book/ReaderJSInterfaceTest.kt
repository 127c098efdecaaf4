/*
 * Feeds strings to the reader bridge the way the page's script would. A client whose other hooks
 * do nothing records the table of contents and the page number that the bridge passes on.
 */
package com.torbelix.android.fragments.vault.viewers.book

import com.torbelix.android.fragments.vault.viewers.utils.SpineItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The book reader's script reports its contents and page through the reader bridge. */
@RunWith(RobolectricTestRunner::class)
class ReaderJSInterfaceTest {

    private var toc: List<SpineItem>? = null
    private var page = -1

    private val client = object : ReaderJSInterface.ReaderClient {
        override fun getBookmarkCallback(bookmark: SpineItem) {}
        override fun searchCallback(result: List<SpineItem>?) {}
        @Deprecated("")
        override fun onPageContent(content: String?) {}
        override fun onPagesLoaded(pages: List<SpineItem>) {}
        override fun onTocLoaded(toc: List<SpineItem>) { this@ReaderJSInterfaceTest.toc = toc }
        override fun setCurrentPage(pageNr: Int) { page = pageNr }
        override fun lastPageRead(): String? = null
    }

    @Test
    fun theTocReachesTheReaderWithoutEntriesThatLeadNowhereAndPagesCountFromZero() {
        val bridge = ReaderJSInterface("vault/Books/tale.epub")
        bridge.setClient(client)

        // Of the three entries, the one without an href is dropped, while the one with an empty
        // label is kept. Only a missing target removes an entry.
        bridge.onTocLoaded("""[{"label":"One","href":"ch1.xhtml"},{"label":"Nowhere"},{"label":"","href":"ch2.xhtml"}]""")
        assertEquals(listOf(SpineItem("One", "ch1.xhtml"), SpineItem("", "ch2.xhtml")), toc)

        toc = null
        // Input that is not JSON never reaches the client's table-of-contents hook, so toc stays
        // null.
        bridge.onTocLoaded("not json")
        assertNull(toc)

        // The script's page string 3 arrives as 2: the one-based page becomes a zero-based index.
        bridge.setCurrentPage("3")
        assertEquals(2, page)
        assertEquals("vault/Books/tale.epub", bridge.getPath())
    }
}
