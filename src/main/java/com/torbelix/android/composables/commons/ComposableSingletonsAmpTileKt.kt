/*
 * Keeps composable lambdas that show AmpTile with fixed sample data. One lambda builds the tile
 * from a hard-coded AmpTileView, and the other wraps that same lambda in a Surface painted with
 * the theme background. Because both are vals of an object, each lambda is created once and
 * reused.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.composables.commons

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

import com.torbelix.android.amp.tiles.data.model.AmpTileView
import com.torbelix.android.ui.theme.ASBTheme

import java.util.Date

/**
 * Compose functions "singleton" instances.
 */
object ComposableSingletonsAmpTileKt {

    /**
     * The sample uses zero for both numeric fields and a fresh Date() on every run, so the time in
     * the sample changes each time this lambda is invoked.
     */
    internal val previewContent: @Composable () -> Unit =
        {
            AmpTile(
                AmpTileView(
                    0L,
                    Date(),
                    "AmpTileName",
                    "url",
                    "impressionUrl",
                    0L,
                    "faviconUrl",
                    "faviconPath"
                )
            )
        }

    /**
     * Calls previewContent inside the Surface, so any change to the sample tile also appears here.
     */
    internal val previewSurface: @Composable () -> Unit =
        {
            Surface(
                color = ASBTheme.colors.background
            ) { previewContent() }
        }
}
