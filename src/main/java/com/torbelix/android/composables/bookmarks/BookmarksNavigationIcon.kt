/*
 * Wraps the back icon in a button that calls the caller's onNavigationBack callback when tapped.
 */
package com.torbelix.android.composables.bookmarks

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable

@Composable
internal fun BookmarksNavigationIcon(onNavigationBack: () -> Unit) {
    /* Navigation back button */
    IconButton(onClick = onNavigationBack) {
        bookmarksBackIcon()
    }
}
