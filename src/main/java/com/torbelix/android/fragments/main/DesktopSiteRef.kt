/*
 * Adapts the fragment's desktop-site switch handler to a Boolean callback, passing the checked
 * state straight to onSwitchDesktopSite.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

internal class DesktopSiteRef(private val fragment: BrowserFragmentBase0) : Function1<Boolean, Unit> {
    override fun invoke(isChecked: Boolean) {
        fragment.onSwitchDesktopSite(isChecked)
    }
}
