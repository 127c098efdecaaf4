package com.torbelix.android.composables.globalsettings.securityscan

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.securityScanType

/** Heading above the checks the scan passed. */
@Composable
internal fun PassedItemsTitle() = ScanSectionTitle(R.string.ssp_passed_title)

/** A section heading of the security scan screen, as SecurityScanIssuesTitle uses it too. */
@Composable
internal fun ScanSectionTitle(@StringRes textId: Int) {
    Text(
        text = stringResource(textId),
        modifier = Modifier.padding(
            start = dimensionResource(R.dimen.scan_section_side),
            top = dimensionResource(R.dimen.scan_section_top),
            bottom = dimensionResource(R.dimen.scan_section_bottom)
        ),
        color = ASBTheme.colors.onBackground,
        style = securityScanType.subtitle1
    )
}
