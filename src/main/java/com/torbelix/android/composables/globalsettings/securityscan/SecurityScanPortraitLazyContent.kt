/*
 * Builds the portrait security scan screen as lazy list entries in a fixed order: a header, an
 * issues title, one entry per issue, a passed title, one entry per passed check, an advanced test
 * button and a footer. All data arrives through constructor values, and user actions go out
 * through the supplied callbacks. The header, issues title and issue entries are objects that are
 * built and then invoked with the current item scope. The issue and pass lists are read each time
 * the builder runs.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.compose.material.ExperimentalMaterialApi
import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.torbelix.android.composables.commons.RoundedButton
import com.torbelix.android.repo.main.entities.SecurityScanEntity
import com.torbelix.android.repo.main.models.SecurityScan
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.securityScanType
import kotlinx.coroutines.flow.StateFlow

/**
 * Because the class implements the LazyListScope-to-Unit function type, an instance can be passed
 * anywhere a lazy list content block is expected.
 */
@OptIn(ExperimentalMaterialApi::class)
internal class SecurityScanPortraitLazyContent(
    private val scan: SecurityScan?,
    private val context: Context,
    private val scanStatusLabel: String?,
    private val progressStatus: Int,
    private val scanStatusColor: Color,
    private val isPro: Boolean,
    private val scanFailed: Boolean,
    private val landscapeOrientation: Boolean,
    private val onUpgrade: () -> Unit,
    private val onStartScan: () -> Unit,
    private val avInfectedFilesStateFlow: StateFlow<Int>,
    private val issueItems: List<SecurityScanEntity>,
    private val passItems: List<SecurityScanEntity>,
    private val onCard: (SecurityScanEntity) -> Unit,
    private val onIgnore: (SecurityScanEntity) -> Unit,
    private val onAdvancedTest: () -> Unit,
) : (LazyListScope) -> Unit {

    /**
     * Each call adds five fixed items plus one per issue and one per passed entity, all without
     * keys. For example, 3 issues and 2 passes give 10 items.
     */
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.item {
            // The header receives two literal zeros as it stands, and it is invoked with the item
            // scope as its receiver.
            SecurityScanPortraitHeaderItem(
                scan, context,
                scanStatusLabel, progressStatus, scanStatusColor, isPro, scanFailed, landscapeOrientation,
                onUpgrade, 0, onStartScan, 0
            )(this)
        }

        lazyListScope.item {
            // The title gets the whole issue list rather than a precomputed value.
            SecurityScanPortraitIssuesTitleItem(issueItems)(this)
        }

        // scanType is read outside the item lambda, so each item captures its own entity's value.
        issueItems.forEach { entity ->
            val scanType = entity.scanType
            lazyListScope.item {
                SecurityScanPortraitIssueItem(
                    context, scanType,
                    scan, avInfectedFilesStateFlow,
                    onCard, entity, onIgnore
                )(this)
            }
        }

        // This item is always added, even when passItems is empty. AnimatedVisibility animates the
        // title in or out when the emptiness of the list changes between compositions.
        lazyListScope.item {
            // PASSED header
            AnimatedVisibility(visible = passItems.isNotEmpty()) {
                PassedItemsTitle()
            }
        }

        passItems.forEach { entity ->
            val scanType = entity.scanType
            // Unlike issue entries, which use the constructor context, passed entries read
            // LocalContext.current at composition time. The onCard lambda captures the entity so
            // the callback gets the right one.
            lazyListScope.item {
                // List item
                ListItemSecurityScanPassed(
                    LocalContext.current,
                    Modifier.padding(
                        start = dimensionResource(R.dimen.scan_item_hmargin),
                        top = dimensionResource(R.dimen.scan_item_vmargin),
                        end = dimensionResource(R.dimen.scan_item_hmargin),
                        bottom = dimensionResource(R.dimen.scan_item_vmargin)
                    ),
                    painterResource(id = scanType.iconRes),
                    scanType,
                    scanType.pro,
                    onCard = { onCard(entity) },
                    testTag = "passed_item"
                )
            }
        }

        // The advanced test button is added whatever the values of isPro or scanFailed, and its
        // label is uppercased before display.
        lazyListScope.item {
            // Advanced test
            Row(
                modifier = Modifier.padding(top = dimensionResource(R.dimen.securityscan_component_separator_small))
                    .fillMaxWidth()
                    .wrapContentWidth(Alignment.CenterHorizontally)
            ) {
                RoundedButton(
                    Modifier.fillMaxWidth()
                        .padding(horizontal = dimensionResource(R.dimen.scan_item_hmargin))
                        .testTag("advanced_dns_test"),
                    text = stringResource(R.string.ssp_ip_dns_test).uppercase(),
                    textPadding = dimensionResource(R.dimen.spc_content_padding),
                    shape = RoundedCornerShape(dimensionResource(R.dimen.onboardingv4_button_shape)),
                    onClick = onAdvancedTest
                )
            }
        }

        // The footer string depends only on isPro, choosing the pro text when it is true.
        lazyListScope.item {
            // Footer
            Text(
                text = stringResource(id = if (isPro) R.string.ssp_footer_pro else R.string.ssp_footer),
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentWidth(Alignment.CenterHorizontally)
                    .padding(
                        horizontal = dimensionResource(R.dimen.spc_content_side),
                        vertical = dimensionResource(R.dimen.spc_content_padding_large)
                    )
                    .testTag("footer_text"),
                color = ASBTheme.colors.onSurface,
                style = securityScanType.h3
            )
        }
    }

}
