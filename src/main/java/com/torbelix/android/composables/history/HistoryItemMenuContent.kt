/*
 * Supplies a dropdown menu body as a composable lambda over ColumnScope, with one item that opens
 * the entry in a new tab.
 */
package com.torbelix.android.composables.history

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.torbelix.android.ui.R

internal class HistoryItemMenuContent(
    private val expanded: MutableState<Boolean>,
    private val openInNewTab: () -> Unit
    ): @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(scope: ColumnScope) {
        // The click first writes false to the shared expanded state, closing the menu that owns
        // it, and then runs the new-tab callback.
        DropdownMenuItem(
                onClick = {
                    expanded.value = false
                    openInNewTab()
                },
                content = {
                    Text(stringResource(id = R.string.open_in_new_tab))
                }
        )
    }
}
