/*
 * Wraps a HomeFragment as a (String?) -> Unit callback; each invocation forwards the URL to
 * openBrowser, passing a null URL through unchanged.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.fragments.main

internal class OpenBrowserRef(private val fragment: HomeFragment) : (String?) -> Unit {
    override fun invoke(url: String?) {
        fragment.openBrowser(url)
    }
}
