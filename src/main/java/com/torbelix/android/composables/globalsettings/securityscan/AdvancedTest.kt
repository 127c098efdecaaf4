/*
 * Draws a link-style control: underlined accent-coloured text followed by a link icon, centred
 * horizontally across the available width. Tapping it calls the supplied callback, with no ripple.
 */
package com.torbelix.android.composables.globalsettings.securityscan

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration

import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.securityScanType

/**
 * The caller's modifier comes before the width and click modifiers, so it applies to the
 * full-width outer area.
 */
@Composable
fun AdvancedTest(
    modifier: Modifier = Modifier,
    onAdvancedTest: () -> Unit
) {
    // Because clickable follows wrapContentWidth, the tap target covers only the centred text and
    // icon, not the empty space on either side; remember keeps one interaction source across
    // recompositions.
    Row (
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .fillMaxWidth()
            .wrapContentWidth(Alignment.CenterHorizontally)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null, // No ripple
                onClick = onAdvancedTest
            )
    ) {
        // The text and icon each centre vertically, repeating the row's own alignment.
        Text(
            stringResource(R.string.ssp_ip_dns_test),
            color = ASBTheme.colors.accent,
            textDecoration = TextDecoration.Underline,
            style = securityScanType.h4,
            modifier = Modifier.align(Alignment.CenterVertically)
        )
        // A null content description leaves the icon decorative, so screen readers rely on the
        // text; the padding applies on all four sides.
        Icon(
            painterResource(R.drawable.ic_link),
            tint = ASBTheme.colors.accent,
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(
                    dimensionResource(R.dimen.scan_item_padding_button),
                )
        )
    }
}
