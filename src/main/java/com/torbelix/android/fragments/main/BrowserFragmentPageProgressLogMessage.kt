/*
 * Lazily formats a page-progress log line: progress 40 with isLoading true gives "progress 40 -->
 * isLoading: true"; progress is fixed when built, while the flag comes from the fragment.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

internal class BrowserFragmentPageProgressLogMessage(
    private val progress: Int,
    private val fragment: BrowserFragment
) : () -> String? {
    /**
     * fragment.isLoading is read when invoked, not captured alongside progress.
     */
    override fun invoke(): String? =
        "progress $progress --> isLoading: ${fragment.isLoading}"
}
