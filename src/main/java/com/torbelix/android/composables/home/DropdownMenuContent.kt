/*
 * Composable lambda that fills a dropdown menu with two items. Configure statistics only calls its
 * callback. Remove statistics calls its callback and also hides the statistics by clearing the
 * shared show flag.
 */
package com.torbelix.android.composables.home

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.torbelix.android.R

class DropdownMenuContent(
    private val onConfigureStats: () -> Unit,
    private val onRemoveStats: () -> Unit,
    private val showStatsState: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        DropdownMenuItem(
            onClick = onConfigureStats,
            content = { Text(text = stringResource(R.string.configure_statistics_menu)) }
        )

        // The removal callback runs first, then the flag is cleared, which hides the statistics
        // wherever this state is read.
        DropdownMenuItem(
            onClick = {
                onRemoveStats()
                showStatsState.value = false
            },
            content = { Text(text = stringResource(R.string.remove_statistics_menu)) }
        )
    }
}
