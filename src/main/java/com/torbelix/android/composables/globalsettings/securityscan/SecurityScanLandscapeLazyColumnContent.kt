/*
 * Fills a lazy column with the landscape security scan screen, adding items in this order: a
 * header, the issues title, the issues block, the passed-items visibility row, the passed-items
 * row, an advanced test button and a footer. The class holds every value and callback those rows
 * need. Because it is a Function1 on LazyListScope, it can be passed where a LazyListScope.() ->
 * Unit content block is expected. Each invoke adds the same seven items whatever the data, so only
 * what each row draws changes.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.graphics.Color
import com.torbelix.android.repo.main.entities.SecurityScanEntity
import com.torbelix.android.repo.main.models.SecurityScan
import kotlinx.coroutines.flow.StateFlow

internal class SecurityScanLandscapeLazyColumnContent(
    private val progressStatus: Int,
        private val scan: SecurityScan?,
        private val context: Context,
        private val scanStatusLabel: String,
        private val scanStatusColor: Color,
        private val isPro: Boolean,
        private val scanFailed: Boolean,
        private val landscapeOrientation: Boolean,
        private val onUpgrade: () -> Unit,
        private val onStartScan: () -> Unit,
        private val issueItems: List<SecurityScanEntity>,
        private val avInfectedFilesStateFlow: StateFlow<Int>,
        private val onCard: (SecurityScanEntity) -> Unit,
        private val onIgnore: (SecurityScanEntity) -> Unit,
        private val passItems: List<SecurityScanEntity>,
        private val onAdvancedTest: () -> Unit,
) : Function1<LazyListScope, Unit> {
    /**
     * Items are added without keys, so the list identifies them by position, and inserting a row
     * here shifts the index of every row after it.
     */
    override fun invoke(columnScope: LazyListScope) {
        columnScope.item {
            SecurityScanLandscapeHeaderItem(
                progressStatus,
                scan,
                context,
                scanStatusLabel,
                scanStatusColor,
                isPro,
                scanFailed,
                landscapeOrientation,
                onUpgrade,
                onStartScan,
            )(this)
        }
        // Reuses the portrait title row, which hides itself while issueItems is empty.
        columnScope.item {
            SecurityScanPortraitIssuesTitleItem(
                issueItems,
            )(this)
        }
        columnScope.item {
            SecurityScanLandscapeIssuesItem(
                issueItems,
                scan,
                avInfectedFilesStateFlow,
                onCard,
                onIgnore,
            )(this)
        }
        columnScope.item {
            PassedItemsVisibility(
                passItems,
            )
        }
        columnScope.item {
            PassedItemsRow(
                passItems,
                onCard,
            )
        }
        columnScope.item {
            AdvancedTestButton(
                onAdvancedTest,
            )
        }
        columnScope.item {
            SecurityScanFooter(
                isPro,
            )
        }
    }
}
