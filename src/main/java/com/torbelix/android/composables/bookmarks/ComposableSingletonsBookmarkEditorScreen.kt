/*
 * Two themed text composables for the bookmark editor, read from the bookmark-name and URL string
 * resources and drawn in the disabled on-background color.
 */
package com.torbelix.android.composables.bookmarks

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

val bookmarkNameLabel = @Composable {
    Text(
        text = stringResource(R.string.lbl_bookmarkname),
        color = ASBTheme.colors.onBackgroundDisabled
    )
}

/**
 * Uses the same string resource as speedDialUrlLabel, so editing lbl_url changes both screens.
 */
val bookmarkUrlLabel = @Composable {
    Text(
        text = stringResource(R.string.lbl_url),
        color = ASBTheme.colors.onBackgroundDisabled
    )
}
