package com.torbelix.android.composables.globalsettings.securityscan

import androidx.compose.material.ExperimentalMaterialApi
import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.torbelix.android.repo.main.models.SecurityScan
import com.torbelix.android.ui.theme.ASBTheme

/**
 * SecurityScan landscape-layout header item lambda.
 * Renders [SecurityScanHeader] with the labels of the given scan.
 */
@Composable
@OptIn(ExperimentalMaterialApi::class)
internal fun SecurityScanLandscapeHeaderItem(
    progressStatus: Int,
    scan: SecurityScan?,
    context: Context,
    scanStatusLabel: String,
    scanStatusColor: Color,
    isPro: Boolean,
    scanFailed: Boolean,
    landscapeOrientation: Boolean,
    onUpgrade: () -> Unit,
    onStartScan: () -> Unit
): @Composable LazyItemScope.() -> Unit = {

    SecurityScanHeader(
        progressStatus = progressStatus,
        lastScanLabel = SecurityScanUtils.getLastScanLabel(scan, context),
        ipAddressLabel = SecurityScanUtils.getIpAddressLabel(scan, context),
        locationLabel = SecurityScanUtils.getLocationLabel(scan, context),
        ispLabel = SecurityScanUtils.getIspLabel(scan, context),
        scanStatusLabel = scanStatusLabel,
        scanStatusColor = scanStatusColor,
        isPro = isPro,
        scanFailed = scanFailed,
        scanBtnEnabled = scan?.header?.isAnalysing == false,
        landscapeOrientation = landscapeOrientation,
        backgroundColor = ASBTheme.colors.background,
        onUpgrade = { onUpgrade() },
        onStartScan = { onStartScan() })
}
