package com.torbelix.android.repo.main.models

import androidx.annotation.DrawableRes
import androidx.room.ColumnInfo
import com.torbelix.android.repo.main.R

/**
 * A search engine row of `search_engines`; [searchUrl] takes the query in place of %s.
 */
class SearchEngine(
    @ColumnInfo(name = "_id") val id: Long,
    @ColumnInfo(name = "name") val name: String,
    @ColumnInfo(name = "search_url") val searchUrl: String,
    @ColumnInfo(name = "icon_url") val iconUrl: String,
    @ColumnInfo(name = "secure") val isSecure: Boolean
) {
    override fun toString(): String = "[SearchEngine $id: $name]"

    /** The engine's results page for [query] (already encoded for a URL). */
    fun getUrl(query: String): String = searchUrl.replace("%s", query)

    companion object {
        // Ids are the rows' `_id`s: Google is 1 (the default), Yahoo 2 and Seznam 13.
        val GOOGLE = SearchEngine(1, "Google", "https://www.google.com/search?q=%s",
            "https://www.google.com/favicon.ico", true)
        val YAHOO = SearchEngine(2, "Yahoo", "https://search.yahoo.com/search?p=%s",
            "https://search.yahoo.com/favicon.ico", true)
        val BING = SearchEngine(3, "Bing", "https://www.bing.com/search?q=%s",
            "https://www.bing.com/favicon.ico", true)
        val DUCKDUCKGO = SearchEngine(4, "DuckDuckGo", "https://duckduckgo.com/?q=%s",
            "https://duckduckgo.com/favicon.ico", true)
        val STARTPAGE = SearchEngine(5, "Startpage", "https://www.startpage.com/do/search?q=%s",
            "https://www.startpage.com/favicon.ico", true)
        val ONESEARCH = SearchEngine(12, "OneSearch", "https://www.onesearch.com/yhs/search?p=%s",
            "https://www.onesearch.com/favicon.ico", true)
        val SEZNAM = SearchEngine(13, "Seznam", "https://search.seznam.cz/?q=%s",
            "https://search.seznam.cz/favicon.ico", true)

        /**
         * The bundled icon of a known engine, else [defaultDrawable].
         */
        @DrawableRes
        fun getIconResource(seId: Long, @DrawableRes defaultDrawable: Int?): Int? = when (seId) {
            GOOGLE.id -> R.drawable.ic_se_google
            YAHOO.id -> R.drawable.ic_se_yahoo
            BING.id -> R.drawable.ic_se_bing
            DUCKDUCKGO.id -> R.drawable.ic_se_duckduckgo
            STARTPAGE.id -> R.drawable.ic_se_startpage
            SEZNAM.id -> R.drawable.ic_se_seznam
            else -> defaultDrawable
        }
    }
}
