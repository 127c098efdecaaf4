/*
 * Wraps the fragment's new-tab menu action as a no-argument callback; each call runs onNewTabMenu
 * once.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

internal class NewTabMenuRef(private val fragment: BrowserFragmentBase0) : Function0<Unit> {
    override fun invoke() {
        fragment.onNewTabMenu()
    }
}
