@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.fragments.main

/**
 * Forwards the string to openBrowser as is, including null.
 */
internal class OpenBrowserRef(arg: HomeFragment) : (String?) -> Unit {
    private val receiver: HomeFragment = arg
    override fun invoke(url: String?) {
        receiver.openBrowser(url)
    }
}
