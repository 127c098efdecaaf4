package com.torbelix.android.composables.adblock.whitelist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Lazy list item showing the [CardWhitelist].
 */
@Composable
fun LazyItemScope.WhitelistCardItem() {
    // The LazyItemScope receiver limits this to lazy list item content.
    CardWhitelist()
}
