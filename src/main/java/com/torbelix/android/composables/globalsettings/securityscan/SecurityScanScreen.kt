/*
 * Builds the security scan settings screen from SecurityScanViewModel state and shows it in
 * portrait or landscape form. SecurityScanScreen collects the model's flows and derives a status
 * color, label and progress. It then hands these, with the item lists and callbacks, to one of two
 * layout composables, chosen by the current configuration. Each layout wraps a LazyColumn in a
 * CollapsingAppBarScreen and fills it by invoking an orientation-specific content builder with the
 * column's list scope.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.commons.CollapsingAppBarScreen
import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.foreground.SecurityScanViewModel
import com.torbelix.android.repo.main.entities.SecurityScanEntity
import com.torbelix.android.repo.main.models.SecurityScan
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.collectAsStateLifecycleAware
import kotlinx.coroutines.flow.StateFlow

/**
 * Stateless callers supply only navigation lambdas. Scan actions, such as starting a scan or
 * ignoring an issue, are routed back to the model, while card taps, upgrade and the advanced test
 * leave through the navigate callbacks.
 */
@Composable
@ExperimentalMaterialApi
fun SecurityScanScreen(
    view: View,
    model: SecurityScanViewModel = viewModel(),
    navigateToUpsell: () -> Unit,
    navigateToIpTest: () -> Unit,
    navigateToFeature: (SecurityScanEntity) -> Unit,
) {
    // The pro flag is read once into a plain Boolean, so both layouts receive a value rather than
    // State, and this composable recomposes when it changes.
    val isProState = model.proFlow.collectAsStateLifecycleAware()
    val isProValue = isProState.value

    // The scan flow is collected with an explicit null initial value, so the scan passed down may
    // be null until the first emission. Both layouts therefore take SecurityScan?.
    val securityScanState = model.scanFlow.collectAsStateLifecycleAware(initial = null)
    val passedItemsState = model.passedItems.collectAsStateLifecycleAware()
    val issuesItemsState = model.issuesItems.collectAsStateLifecycleAware()

    val context = LocalContext.current
    val orientation = LocalConfiguration.current
    // A configuration change updates LocalConfiguration and recomposes here, so rotating the
    // device switches between the two layout composables below.
    val isLandscape = orientation.checkLandscapeOrientation()

    // Triple of (status color, status label, progress)
    val statuses = SecurityScanUtils.getScanProgress(
        context,
        securityScanState.value,
        model.isAvAnalysing
    )

    // Both branches pass the same callbacks and values. landscapeOrientation ends up true here and
    // false in the portrait branch, because it is the same flag that chose the branch.
    if (isLandscape) {
        SecurityScanLandscapeScreen(
            view = view,
            scan = securityScanState.value,
            passItems = passedItemsState.value,
            issueItems = issuesItemsState.value,
            progressStatus = statuses.third,
            scanStatusLabel = statuses.second,
            scanStatusColor = statuses.first,
            avInfectedFilesStateFlow = model.getInfectedMvFilesCountStateFlow(),
            landscapeOrientation = isLandscape,
            isPro = isProValue,
            onStartScan = { model.onStartScan(context, TrackedScreen.SecurityScanner) },
            onUpgrade = navigateToUpsell,
            onAdvancedTest = navigateToIpTest,
            onCard = { threat -> navigateToFeature(threat) },
            onIgnore = { threat ->  model.ignoreIssue(threat)}
        )
    } else {
        SecurityScanPortraitScreen(
            view = view,
            landscapeOrientation = isLandscape,
            scan = securityScanState.value,
            passItems = passedItemsState.value,
            issueItems = issuesItemsState.value,
            avInfectedFilesStateFlow = model.getInfectedMvFilesCountStateFlow(),
            progressStatus = statuses.third,
            scanStatusLabel = statuses.second,
            scanStatusColor = statuses.first,
            isPro = isProValue,
            onStartScan = { model.onStartScan(context, TrackedScreen.SecurityScanner) },
            onUpgrade = navigateToUpsell,
            onAdvancedTest = navigateToIpTest,
            onCard = { threat -> navigateToFeature(threat) },
            onIgnore = { threat ->  model.ignoreIssue(threat)}
        )
    }
}

/**
 * Pure layout: everything it shows comes from parameters. The only local derivation is whether the
 * scan failed, which is computed from scan instead of being passed in.
 */
@Composable
@ExperimentalMaterialApi
fun SecurityScanPortraitScreen(
    view: View,
    landscapeOrientation: Boolean,
    scan: SecurityScan?,
    avInfectedFilesStateFlow: StateFlow<Int>,
    passItems: List<SecurityScanEntity>,
    issueItems: List<SecurityScanEntity>,
    progressStatus: Int,
    scanStatusLabel: String?,
    scanStatusColor: Color,
    isPro: Boolean,
    onStartScan: () -> Unit,
    onUpgrade: () -> Unit,
    onAdvancedTest: () -> Unit,
    onCard: (SecurityScanEntity) -> Unit,
    onIgnore: (SecurityScanEntity) -> Unit
) {
    val context = LocalContext.current
    // Recomputed on each recomposition from the possibly null scan. The result goes to the content
    // builder as scanFailed.
    val isScanFailed = SecurityScanUtils.getIsScanFailed(scan)

    CollapsingAppBarScreen(
        view = view,
        appBarText = stringResource(R.string.settings_security_scan),
    ) {
        // Both orientations tag their column "main_column", so a UI test can find the list
        // whichever layout is active.
        LazyColumn(
            modifier = Modifier
                .background(color = ASBTheme.colors.background)
                .testTag("main_column")
        ) {
            // The builder returns a function that is invoked at once with this LazyColumn's
            // LazyListScope receiver, so its items are emitted into this column. Without (this),
            // nothing would be added.
            SecurityScanPortraitLazyContent(
                issueItems = issueItems,
                passItems = passItems,
                scan = scan,
                context = context,
                scanStatusLabel = scanStatusLabel,
                progressStatus = progressStatus,
                scanStatusColor = scanStatusColor,
                isPro = isPro,
                scanFailed = isScanFailed,
                landscapeOrientation = landscapeOrientation,
                onUpgrade = onUpgrade,
                onStartScan = onStartScan,
                avInfectedFilesStateFlow = avInfectedFilesStateFlow,
                onCard = onCard,
                onIgnore = onIgnore,
                onAdvancedTest = onAdvancedTest
            )(this)
        }
    }
}

/**
 * Mirrors the portrait screen, with a different content builder. Unlike the portrait version,
 * scanStatusLabel is a non-null String here.
 */
@Composable
@ExperimentalMaterialApi
fun SecurityScanLandscapeScreen(
    view: View,
    scan: SecurityScan?,
    passItems: List<SecurityScanEntity>,
    issueItems: List<SecurityScanEntity>,
    progressStatus: Int,
    scanStatusLabel: String,
    scanStatusColor: Color,
    avInfectedFilesStateFlow: StateFlow<Int>,
    landscapeOrientation: Boolean,
    isPro: Boolean,
    onStartScan: () -> Unit,
    onUpgrade: () -> Unit,
    onAdvancedTest: () -> Unit,
    onCard: (SecurityScanEntity) -> Unit,
    onIgnore: (SecurityScanEntity) -> Unit
) {
    val context = LocalContext.current
    // Derived the same way as in the portrait layout, so both orientations agree on whether a scan
    // counts as failed.
    val isScanFailed = SecurityScanUtils.getIsScanFailed(scan)

    CollapsingAppBarScreen(
        view = view,
        appBarText = stringResource(R.string.settings_security_scan),
    ) {
        LazyColumn(
            modifier = Modifier
                .background(color = ASBTheme.colors.background)
                .testTag("main_column")
        ) {
            // Arguments are named, so their order differs from the portrait call without effect.
            // As there, the returned builder is applied to the column's scope through (this).
            SecurityScanLandscapeLazyColumnContent(
                progressStatus = progressStatus,
                scan = scan,
                context = context,
                scanStatusLabel = scanStatusLabel,
                scanStatusColor = scanStatusColor,
                isPro = isPro,
                scanFailed = isScanFailed,
                landscapeOrientation = landscapeOrientation,
                onUpgrade = onUpgrade,
                onStartScan = onStartScan,
                issueItems = issueItems,
                avInfectedFilesStateFlow = avInfectedFilesStateFlow,
                onCard = onCard,
                onIgnore = onIgnore,
                passItems = passItems,
                onAdvancedTest = onAdvancedTest
            )(this)
        }
    }
}
