/*
 * Suspends while animating the lazy list to its first item, index 0.
 */
package com.torbelix.android.composables.history

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollToTop(listState: LazyListState) {
    listState.animateScrollToItem(0)
}
