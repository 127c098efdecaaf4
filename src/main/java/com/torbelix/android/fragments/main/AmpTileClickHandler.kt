/*
 * Handles a tap on a sponsored autocomplete tile by opening its click URL, then logging a
 * sponsored_link interaction tagged as an amp autocomplete_tile.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.fragments.main

import com.torbelix.android.amp.tiles.data.model.AmpTileView

internal class AmpTileClickHandler(private val fragment: BrowserFragmentBase0) :
    Function1<AmpTileView, Unit> {
    override fun invoke(ampTileView: AmpTileView) {
        fragment.openBrowser(ampTileView.clickUrl)
        // The non-null assertion throws when screen is null, and by then the page has already been
        // opened.
        fragment.analyticsManager.recordInteraction(fragment.screen!!, "sponsored_link", params = mapOf(
            "element_name" to "autocomplete_tile",
            "source" to "amp"
        ))
    }
}
