/*
 * Draws a top-end row of action buttons that switches between search mode and menu mode; the
 * caller holds both flags and gets their current values back through the callbacks, so it decides
 * how they change.
 */
package com.torbelix.android.composables.commons

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.IconButton
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.torbelix.android.ui.theme.ASBTheme

@Preview
@Composable
fun BookmarksAppBarPreview() {
    MaterialTheme {
    }
}

@Composable
fun TopAppbarWithSearchAndMenu(
    search: Boolean,
    onClickIconSearch: ((Boolean) -> Unit),
    onClickCloseSearch: ((Boolean) -> Unit),
    expanded: Boolean,
    onExpand: ((Boolean) -> Unit),
    dropdownMenu: @Composable () -> Unit
) {
    Row(modifier = Modifier.wrapContentSize(Alignment.TopEnd)) {
        if (!search) {
            IconButton(onClick = { onClickIconSearch(search) }) {

            }
        }
        // This one button does two jobs: while searching it calls onClickCloseSearch, otherwise it
        // passes the current expanded value (say false) to onExpand and leaves the caller to flip
        // it.
        IconButton(onClick = {
            if (search) onClickCloseSearch(search)
            else onExpand(expanded)
        }) {
            // The icon follows the same branch as the click: Close while searching, MoreVert
            // otherwise.
            Icon(
                imageVector = if (search) Icons.Filled.Close else Icons.Filled.MoreVert,
                null,
                tint = ASBTheme.colors.onSurface
            )
        }
        // The caller's dropdown comes last in the row, after the buttons.
        dropdownMenu()
    }
}
