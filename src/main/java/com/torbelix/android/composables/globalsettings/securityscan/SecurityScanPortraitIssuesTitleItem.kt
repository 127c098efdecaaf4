/*
 * Shows the issues section title only while the issue list has at least one entry, animating it in
 * and out as the list switches between empty and non-empty.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.torbelix.android.repo.main.entities.SecurityScanEntity

internal class SecurityScanPortraitIssuesTitleItem(
    private val issueItems: List<SecurityScanEntity>,
) {
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
    ) {
        AnimatedVisibility(
            visible = !issueItems.isEmpty(),
        ) {
            SecurityScanIssuesTitle()
        }
    }
}
