/*
 * Shows the localized manage-password title in onSurface color across the full available width.
 */
package com.torbelix.android.composables.passwordmanager

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

@Composable
fun ManagePasswordScreenTitle() {
    // With maxLines set to 1, a title wider than the row is cut off and ends in an ellipsis
    // instead of wrapping to a second line.
    Text(
        text = stringResource(R.string.pass_manager_manage_pass_title),
        modifier = Modifier.fillMaxWidth(),
        color = ASBTheme.colors.onSurface,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}
