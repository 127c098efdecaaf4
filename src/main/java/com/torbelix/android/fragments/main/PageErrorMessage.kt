/*
 * Lazy log line for a page error made of the web view's current URL, the failing URL and the error
 * message. The web view is read through !! when the line is invoked, so it throws if the
 * fragment's web is null at that moment.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

internal class PageErrorMessage(private val fragment: BrowserFragment, private val url: String, private val message: String) : () -> String {
    override fun invoke() = "${fragment.web!!.url} :: $url -- $message"
}
