/*
 * Draws a full-width, centred row that holds a fingerprint icon button and a caption. The row and
 * the icon call the same onClick and share one interaction source, so the whole row works as one
 * tap target.
 */
package com.torbelix.android.composables.utils.main.settings.pin

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.pinCodeType

@Composable
fun PinFingerprint(modifier: Modifier, onClick: () -> Unit) {
    // Remembered so that one source survives recomposition; both the row and the IconButton send
    // their presses into it.
    val source = remember { MutableInteractionSource() }
    Row(modifier = modifier
        .fillMaxWidth()
        .clickable(interactionSource = source,
        indication = null,
        enabled = true,
        onClick = onClick),
        horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        IconButton(
            modifier = Modifier
                .size(dimensionResource(R.dimen.icon_size_large_padded)),
            content = {
                Icon(painterResource(R.drawable.fingerprint),
                    contentDescription = stringResource(
                        R.string.cd_use_fingerprint)) },
            onClick = onClick,
            interactionSource = source)
        // The caption is centred, drawn in the theme's accent colour and limited to five lines.
        Text(text = stringResource(R.string.dlg_title_fingerprint_setup), style = pinCodeType.body2, color = ASBTheme.colors.accent, textAlign = TextAlign.Center, maxLines = 5)

    }
}
