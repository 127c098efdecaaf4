/*
 * Constant composables for the bookmarks list screen: a back-arrow icon and six dropdown-menu
 * labels, for sectioning by title or domain, deleting all, importing, and adding a bookmark or a
 * folder. Every label is a RowScope extension that resolves its string resource at composition and
 * colors it with onSurface, so one theme change restyles the whole menu. Because each is a
 * top-level value, a menu can pass them directly as item content without creating new lambdas.
 */
package com.torbelix.android.composables.bookmarks

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/**
 * Unlike bookmarkMoreIcon, this icon has a content description from R.string.back, so
 * accessibility services announce it. It sets no padding or background, so its container decides
 * its size.
 */
val bookmarksBackIcon = @Composable {
    Icon(
        imageVector = Icons.Filled.ArrowBack,
        contentDescription = stringResource(R.string.back),
        tint = ASBTheme.colors.onSurface
    )
}

/** Dropdown menu item label. */
val sectionByTitleLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.menu_bookmarks_list_sectioning_by_title),
        color = ASBTheme.colors.onSurface
    )
}

/** Dropdown menu item label. */
val sectionByDomainLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.menu_bookmarks_list_sectioning_by_domain),
        color = ASBTheme.colors.onSurface
    )
}

/** Dropdown menu item label. */
val deleteAllLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.menu_bookmarks_list_deleteall),
        color = ASBTheme.colors.onSurface
    )
}

/** Dropdown menu item label. */
val importBookmarksLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.bookmarks_import),
        color = ASBTheme.colors.onSurface
    )
}

/** Dropdown menu item label. */
val newBookmarkLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.bookmarks_add_newbookmark),
        color = ASBTheme.colors.onSurface
    )
}

/** Dropdown menu item label. */
val newFolderLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.bookmarks_add_newfolder),
        color = ASBTheme.colors.onSurface
    )
}
