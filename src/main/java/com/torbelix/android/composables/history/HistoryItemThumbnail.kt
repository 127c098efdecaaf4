/*
 * Draws a thumbnail for one ZoneHistory entry by hosting an AppCompatImageView inside Compose.
 * FaviconUtils fills that view from the entry's url, title and favicon.
 */
package com.torbelix.android.composables.history

import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.viewinterop.AndroidView
import com.torbelix.android.sync.models.ZoneHistory
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.bitmap.FaviconUtils

internal class HistoryItemThumbnail(private val zoneHistory: ZoneHistory): @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Background comes before padding, so it also fills the padded margin. Size applies inside
        // the padding, so the total footprint is the image size plus the padding on each side.
        val modifier = Modifier
            .background(ASBTheme.colors.background)
            .padding(dimensionResource(id = R.dimen.zone_history_widget_image_padding))
            .size(dimensionResource(id = R.dimen.zone_history_widget_image_size))

        // The factory builds the view once, while update runs again on recomposition and reloads
        // the favicon into the same view each time.
        AndroidView(
            factory = { c -> AppCompatImageView(c) },
            modifier = modifier,
            update = {
                FaviconUtils.load(
                        zoneHistory.url,
                        zoneHistory.title,
                        zoneHistory.favicon,
                        it,
                        false
                )
            }
        )
    }
}
