package com.torbelix.android.composables.globalsettings.securityscan

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.securityScanType

/** Heading above the list of security scan issues. */
@Composable
internal fun SecurityScanIssuesTitle() {
    Text(
        text = stringResource(R.string.ssp_issues_title),
        modifier = Modifier.padding(
            start = dimensionResource(R.dimen.scan_section_side),
            top = dimensionResource(R.dimen.scan_section_top),
            bottom = dimensionResource(R.dimen.scan_section_bottom)
        ),
        color = ASBTheme.colors.onBackground,
        style = securityScanType.subtitle1
    )
}
