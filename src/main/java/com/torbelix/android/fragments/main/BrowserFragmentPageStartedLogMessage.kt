/*
 * Supplies a page-started log line that combines the frame, document and error flags and the url
 * captured at construction with the URL the fragment's web view reports at invoke time.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import com.torbelix.xwalk.refactor.XWalkView

internal class BrowserFragmentPageStartedLogMessage(
    private val isInMainFrame: Boolean,
    private val isSameDocument: Boolean,
    private val isErrorPage: Boolean,
    private val url: String?,
    private val fragment: BrowserFragment
) : () -> String? {
    override fun invoke(): String? {
        // Read once into a local so the null check and URL read agree; null logs a placeholder.
        val web: XWalkView? = fragment.web
        // web.url may itself be null and then prints as null, as does a null url parameter.
        val webUrl: String? = if (web == null) "web not initialized" else web.url

        return "isInMainFrame: $isInMainFrame isSameDocument: $isSameDocument " +
                "isErrorPage: $isErrorPage url: $url webUrl: $webUrl"
    }
}
