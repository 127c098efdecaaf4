/*
 * Draws one row of a lazy history list. It takes the entry at the given index and draws nothing
 * unless the entry's title or url matches the query. A matching entry becomes a HistoryItem whose
 * placement changes animate over 250 ms. Both callbacks are wrapped for that entry, so each row's
 * actions act only on its own entry. The sync flag and part of the dirty flags pass through
 * unchanged.
 */
package com.torbelix.android.composables.history

import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

import com.torbelix.android.sync.models.ZoneHistory

/**
 * Item content of the sorted history list: shows a history entry only if its title or url
 * contains the lowercase query.
 */
class SortedHistoryItemContent(private val items: List<ZoneHistory>
                                        , private val lowercaseQuery: String
                                        , private val synced: Boolean
                                        , private val dirty: Int
                                        , private val openInNewTab: (ZoneHistory) -> Unit
                                        , private val nukeSite: (ZoneHistory) -> Unit
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var i = changed
        // If the caller did not report whether scope or index changed, the composer is asked, and
        // its answer is merged into the flags.
        if (changed and 14 == 0) {
            i = i or if (composer.changed(scope)) 4 else 2
        }
        if (changed and 112 == 0) {
            i = i or if (composer.changed(index)) 32 else 16
        }
        // The body runs again unless the flags show no relevant change and the composer is
        // skipping, in which case the whole group is skipped.
        if (i and 731 != 146 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321,
                    i,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:144)"
                )
            }
            items[index]?.let { item ->
                if (item.title.lowercase().contains(lowercaseQuery) || item.url.lowercase().contains(lowercaseQuery)) {
                    HistoryItem(
                        modifier = with(scope) {
                            Modifier.animateItemPlacement(
                                animationSpec = tween(250)
                            )
                        },
                        model = item,
                        openInNewTab = OpenInNewTabAction { openInNewTab(item) },
                        nukeSite = NukeSiteAction(nukeSite, item),
                        syncOn = synced,
                        composer, 0x40 or (0xe000 and dirty)
                    )
                }
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
