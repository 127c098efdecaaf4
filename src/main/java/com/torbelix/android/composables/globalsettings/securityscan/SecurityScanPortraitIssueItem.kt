/*
 * Renders one scan issue as a ListItemSecurityScanIssue row inside a lazy list. The icon and the
 * pro flag are read from the scan type, and the margins come from dimension resources. Its two
 * callbacks pair onCard and onIgnore with this item's entity, so the row can fire them without
 * knowing which entity it shows.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.compose.material.ExperimentalMaterialApi
import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.torbelix.android.repo.main.entities.SecurityScanEntity
import com.torbelix.android.repo.main.models.ScanType
import com.torbelix.android.repo.main.models.SecurityScan
import com.torbelix.android.ui.R
import kotlinx.coroutines.flow.StateFlow

@OptIn(ExperimentalMaterialApi::class)
internal class SecurityScanPortraitIssueItem(
    private val context: Context,
        private val scanType: ScanType,
        private val scan: SecurityScan?,
        private val avInfectedFilesStateFlow: StateFlow<Int>,
        private val onCard: (SecurityScanEntity) -> Unit,
        private val entity: SecurityScanEntity,
        private val onIgnore: (SecurityScanEntity) -> Unit,
) {
    /**
     * Horizontal margins use scan_item_hmargin on both sides, and vertical margins use
     * scan_item_vmargin top and bottom. The ignore button follows the same rule as the header's
     * scan button: a null scan or null header gives false, so it stays disabled until a header
     * reports it is not analysing. Every issue row gets the same test tag.
     */
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
    ) = ListItemSecurityScanIssue(
        context =   context,
        modifier = Modifier.padding(
            start = dimensionResource(R.dimen.scan_item_hmargin),
            top = dimensionResource(R.dimen.scan_item_vmargin),
            end = dimensionResource(R.dimen.scan_item_hmargin),
            bottom = dimensionResource(R.dimen.scan_item_vmargin),
        ),
        iconDrawable = painterResource(scanType.iconRes),
        scanType = scanType,
        // Complete once the scan has a header that is no longer analysing
        btnIgnoreEnabled = scan?.header?.isAnalysing == false,
        proFeature = scanType.pro,
        avInfectedFilesStateFlow = avInfectedFilesStateFlow,
        onCard = SecurityScanPortraitIssueCardClick(
            onCard,
            entity,
        ),
        onIgnoreButton = SecurityScanPortraitIssueIgnoreClick(
            onIgnore,
            entity,
        ),
        testTag = "issue_item",
    )
}
