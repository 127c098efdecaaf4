/*
 * Builds a lazy-list item whose content is a horizontal row of issue cards, one for each scan
 * entity. Each card takes its icon, type and pro flag from the entity's scanType, shares the
 * infected-files flow, and sends card taps and ignore presses back to the caller with that entity.
 * The ignore button is enabled only when the scan header reports isAnalysing as false, so a null
 * scan or header disables it.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.torbelix.android.repo.main.entities.SecurityScanEntity
import com.torbelix.android.repo.main.models.SecurityScan
import com.torbelix.android.ui.R
import kotlinx.coroutines.flow.StateFlow

/**
 * SecurityScan landscape horizontal LazyRow of issue cards.
 */
@Composable
@OptIn(ExperimentalMaterialApi::class)
internal fun SecurityScanLandscapeIssuesItem(
    issueItems: List<SecurityScanEntity>,
    scan: SecurityScan?,
    avInfectedFilesStateFlow: StateFlow<Int>,
    onCard: (SecurityScanEntity) -> Unit,
    onIgnore: (SecurityScanEntity) -> Unit
): @Composable LazyItemScope.() -> Unit = {

    LazyRow {
        // Each entity becomes its own item with no key, so an empty list gives an empty row and
        // cards are identified by position.
        issueItems.forEach { scanEntity ->
            item {
                // The context is read from LocalContext here rather than passed in, and the onCard
                // and onIgnore lambdas capture this iteration's scanEntity.
                ListItemSecurityScanIssue(
                    context = LocalContext.current,
                    modifier = Modifier.padding(
                        start = dimensionResource(R.dimen.scan_item_hmargin),
                        top = dimensionResource(R.dimen.scan_item_vmargin),
                        end = dimensionResource(R.dimen.scan_item_hmargin),
                        bottom = dimensionResource(R.dimen.scan_item_vmargin)),
                    iconDrawable = painterResource(scanEntity.scanType.iconRes),
                    scanType = scanEntity.scanType,
                    btnIgnoreEnabled = scan?.header?.isAnalysing == false,
                    proFeature = scanEntity.scanType.pro,
                    avInfectedFilesStateFlow = avInfectedFilesStateFlow,
                    onCard = { onCard(scanEntity) },
                    onIgnoreButton = { onIgnore(scanEntity) },
                    testTag = "issue_item")
            }
        }
    }
}
