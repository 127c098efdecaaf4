/*
 * Receives home-badge flags and shows or clears a badge on the bottom bar's home menu icon. Each
 * emission replaces the badge drawable, so the latest value wins; nothing happens if the bottom
 * bar or home icon is missing.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import android.view.Gravity
import com.torbelix.android.core.R
import kotlinx.coroutines.flow.FlowCollector

internal class HomeBadgeCollector(
        private val fragment: BrowserFragmentBase0) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.bottomBar
                ?.findViewByMenuId(R.id.menu_home)
                ?.let { icon ->
                    if (value) {
                        icon.setBadgeIconVector(com.torbelix.android.ui.R.drawable.ic_giftbox_badge)
                        // Gravity is set only when the badge is shown; clearing it leaves the
                        // gravity unchanged.
                        icon.setBadgeGravity(Gravity.BOTTOM)
                    } else {
                        icon.setBadgeIconVector(com.torbelix.android.ui.R.drawable.ic_empty)
                    }
                }
    }
}
