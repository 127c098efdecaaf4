/*
 * Shows a stats icon centred in a fixed-size inner box, which is itself centred in an outer box
 * that takes the caller's modifier. The outer box replaces all child semantics with one localized
 * description, so accessibility services treat the whole thing as a single element.
 */
package com.torbelix.android.composables.commons

import android.content.Context

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription

import com.torbelix.android.ui.R

@Composable
fun AtButton(modifier: Modifier = Modifier) {
    val context: Context = LocalContext.current
    Box(
        modifier = modifier.clearAndSetSemantics {
            // The string resolves against the current composition's context, so it follows the
            // active locale.
            this.contentDescription = context.getString(R.string.at_stats)
        },
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .size(dimensionResource(id = R.dimen.homepage_inner_box))
                .align(Alignment.Center)
        ) {
            // The null description keeps the image from being announced separately, although the
            // parent's cleared semantics already hide it.
            Image(
                painter = painterResource(id = R.drawable.ic_stats),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(dimensionResource(id = R.dimen.homepage_header_button_size))
            )
        }
    }
}
