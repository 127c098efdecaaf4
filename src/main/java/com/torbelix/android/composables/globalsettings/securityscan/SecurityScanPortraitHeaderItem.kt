/*
 * Builds the security scan header row for a lazy list by turning the stored scan into text labels.
 * It passes those labels, along with the status, plan and orientation flags, to
 * SecurityScanHeader. The labels come from SecurityScanUtils on every composition, so they follow
 * whatever scan object this item was constructed with. The two click callbacks are wrapped in
 * small Function0 classes held by remember.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.compose.material.ExperimentalMaterialApi
import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.torbelix.android.repo.main.models.SecurityScan
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

@OptIn(ExperimentalMaterialApi::class)
internal class SecurityScanPortraitHeaderItem(
    private val scan: SecurityScan?,
        private val context: Context,
        private val scanStatusLabel: String?,
        private val progressStatus: Int,
        private val scanStatusColor: Color,
        private val isPro: Boolean,
        private val scanFailed: Boolean,
        private val landscapeOrientation: Boolean,
        private val onUpgrade: () -> Unit,
        private val dirty1: Int,
        private val onStartScan: () -> Unit,
        private val dirty: Int,
) {
    /**
     * remember, keyed on each callback, hands SecurityScanHeader the same wrapper instance across
     * recompositions until that callback changes. The wrapper classes do not override equals, so a
     * freshly built one would never compare equal to the previous one.
     */
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
    ) {
        // With no scan yet, or a scan without a header, the safe-call chain yields null, the
        // comparison gives false, and the scan button stays disabled. A null scanStatusLabel falls
        // back to the online threats string resource.
        SecurityScanHeader(
            progressStatus = progressStatus,
            lastScanLabel = SecurityScanUtils.getLastScanLabel(
                scan,
                context,
            ),
            ipAddressLabel = SecurityScanUtils.getIpAddressLabel(
                scan,
                context,
            ),
            locationLabel = SecurityScanUtils.getLocationLabel(
                scan,
                context,
            ),
            ispLabel = SecurityScanUtils.getIspLabel(
                scan,
                context,
            ),
            scanStatusLabel = scanStatusLabel
                ?: stringResource(R.string.ssp_online_threats),
            scanStatusColor = scanStatusColor,
            isPro = isPro,
            scanFailed = scanFailed,
            // Complete once the scan has a header that is no longer analysing
            scanBtnEnabled = scan?.header?.isAnalysing == false,
            landscapeOrientation = landscapeOrientation,
            backgroundColor = ASBTheme.colors.background,
            onUpgrade = remember(onUpgrade) { SecurityScanPortraitUpgradeClick(onUpgrade) },
            onStartScan = remember(onStartScan) { SecurityScanPortraitStartScanClick(onStartScan) },
        )
    }
}
