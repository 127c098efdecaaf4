/*
 * The speed-dial editor's name and URL labels. The name uses the secondary on-background color,
 * and the URL uses the disabled one, matching bookmarkUrlLabel.
 */
package com.torbelix.android.composables.bookmarks

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

val speedDialNameLabel = @Composable {
    Text(
        text = stringResource(R.string.lbl_name),
        color = ASBTheme.colors.onBackgroundSecondary
    )
}

val speedDialUrlLabel = @Composable {
    Text(
        text = stringResource(R.string.lbl_url),
        color = ASBTheme.colors.onBackgroundDisabled
    )
}
