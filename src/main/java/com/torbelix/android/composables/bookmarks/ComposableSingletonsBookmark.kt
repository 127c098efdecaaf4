/*
 * Shared Compose pieces for a bookmark row: an overflow icon plus the text for its edit and delete
 * menu items. Each is a top-level value, so its lambda is created once and reused wherever it is
 * passed. The two labels are RowScope extensions, so they fit a row-based menu item's content slot
 * as they are.
 */
package com.torbelix.android.composables.bookmarks

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource

import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/**
 * The background is applied before the padding, so the background color fills the padded area too.
 * With a null contentDescription, screen readers skip the icon.
 */
val bookmarkMoreIcon = @Composable {
    Icon(
        imageVector = Icons.Filled.MoreVert,
        contentDescription = null,
        modifier = Modifier
            .background(ASBTheme.colors.background)
            .padding(dimensionResource(R.dimen.bookmark_image_padding)),
        tint = ASBTheme.colors.onBackground
    )
}

/** Label of the dropdown menu item that edits a bookmark. */
val bookmarkEditLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.edit),
        color = ASBTheme.colors.onSurface
    )
}

/** Label of the dropdown menu item that deletes a bookmark. */
val bookmarkDeleteLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.delete),
        color = ASBTheme.colors.onSurface
    )
}
