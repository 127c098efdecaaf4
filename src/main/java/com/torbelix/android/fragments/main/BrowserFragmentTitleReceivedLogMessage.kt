/*
 * Formats, when invoked, a title-received log line from the current tab's id and the title and url
 * captured at construction, e.g. id 7 and title News give "7 'News' for " plus the url.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

internal class BrowserFragmentTitleReceivedLogMessage(
    private val fragment: BrowserFragment,
    private val title: String,
    private val url: String
) : () -> String? {
    /**
     * fragment.tab must be non-null when invoked, or this throws NullPointerException.
     */
    override fun invoke(): String? =
        "${fragment.tab!!.id} '$title' for $url"
}
