package com.torbelix.android.composables.globalsettings.securityscan

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.torbelix.android.repo.main.entities.SecurityScanEntity

/**
 * SecurityScan landscape list item that is animated in only while issues exist.
 */
@Composable
internal fun SecurityScanLandscapeIssuesVisibility(
    issueItems: List<SecurityScanEntity>
): @Composable LazyItemScope.() -> Unit = {

    AnimatedVisibility(visible = issueItems.isNotEmpty()) {
    }
}
