/*
 * Wraps a content composable in a Material card whose shape, background and elevation all come
 * from the theme and dimension resources, so its look follows the current theme and configuration.
 */
package com.torbelix.android.composables.adblock.whitelist

import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/** Card explaining the allow-list, with [CardWhitelistContent] as its body. */
@Composable
fun CardWhitelist() {
    Card(
        shape = ASBTheme.shapes.card,
        backgroundColor = ASBTheme.colors.surface,
        elevation = dimensionResource(R.dimen.card_elevation)
    ) {
        CardWhitelistContent()
    }
}
