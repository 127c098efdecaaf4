/*
 * When invoked, asks ShortcutUtils.pinShortcut to pin a shortcut for the fragment's zone and tab,
 * passing the fragment's context as well; invoke only delegates to pinToHome, so both entry points
 * do the same.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import com.torbelix.android.logic.system.ShortcutUtils

internal class BrowserFragmentBase0PinShortcutAction(
    private val fragment: BrowserFragmentBase0
): () -> Unit {
    override fun invoke() {
        pinToHome()
    }
    /**
     * Reads context, zone and tab from the fragment when pinning, not at construction.
     */
    fun pinToHome() {
        with(fragment){
            ShortcutUtils.pinShortcut(context, zone, tab)
        }
    }
}
