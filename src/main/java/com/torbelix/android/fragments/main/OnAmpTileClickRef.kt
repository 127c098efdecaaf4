/*
 * Wraps a HomeFragment as an (AmpTileView) -> Unit callback; each invocation passes the clicked
 * tile view to onAmpTileClick without inspecting or changing it.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.fragments.main

import com.torbelix.android.amp.tiles.data.model.AmpTileView

internal class OnAmpTileClickRef(private val fragment: HomeFragment) : (AmpTileView) -> Unit {
    override fun invoke(view: AmpTileView) {
        fragment.onAmpTileClick(view)
    }
}
