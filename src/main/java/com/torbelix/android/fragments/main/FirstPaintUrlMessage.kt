/*
 * Lazy log line that pairs the tab's URL with the web view's URL, both read from the fragment when
 * the line is invoked. A null tab or a blank tab, or a null web view, each give an empty string on
 * its side. For example, a blank tab and a view at "a" produce " -- a".
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

internal class FirstPaintUrlMessage(private val fragment: BrowserFragment) : () -> String {
    override fun invoke(): String {
        val tab = fragment.tab
        val intentUrl = if (tab != null && !tab.isBlank()) tab.url else ""
        val web = fragment.web
        val viewUrl = if (web != null) web.url else ""
        return "$intentUrl -- $viewUrl"
    }
}
