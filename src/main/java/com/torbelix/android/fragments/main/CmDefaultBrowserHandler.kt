/*
 * Callback taking a nullable Boolean: when the fragment's host is null it returns at once,
 * otherwise it builds a CmDefaultBrowserLog message supplier from that same value.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.fragments.main

class CmDefaultBrowserHandler(private val homeFragment: HomeFragment) : (Boolean?) -> Unit {
    override fun invoke(displayedCmPageDefaultApp: Boolean?) {
        if (homeFragment.host == null) {
            return
        }
        CmDefaultBrowserLog(displayedCmPageDefaultApp)
    }
}
