/*
 * Stores each About composable as a top-level lambda with a LazyItemScope receiver, so a lazy list
 * can take them directly as item content.
 */
package com.torbelix.android.composables.globalsettings.about

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// Contents of the About screen's list items.
internal val aboutVersionHeaderItem: @Composable LazyItemScope.() -> Unit = {
    AboutVersionHeader()
}

/**
 * Each lambda only forwards to its composable and adds no layout of its own.
 */
internal val aboutVersionPlaceholderItem: @Composable LazyItemScope.() -> Unit = {
    AboutVersionPlaceholder()
}

internal val aboutEndPointItem: @Composable LazyItemScope.() -> Unit = {
    AboutEndPoint()
}

internal val aboutPsnItem: @Composable LazyItemScope.() -> Unit = {
    AboutPsn()
}

internal val aboutFooterItem: @Composable LazyItemScope.() -> Unit = {
    AboutFooter()
}
