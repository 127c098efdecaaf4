package com.torbelix.android.composables.globalsettings.securityscan

import androidx.compose.runtime.Composable
import com.torbelix.android.ui.R

/** Heading above the list of security scan issues. */
@Composable
internal fun SecurityScanIssuesTitle() = ScanSectionTitle(R.string.ssp_issues_title)
