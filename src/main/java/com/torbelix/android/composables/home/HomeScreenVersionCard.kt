/*
 * Draws a home-screen card with one build-description line and three full-width rows, each showing
 * a labelled value with a copy symbol. Tapping a row passes that row's label and its full value to
 * copyToClipboard; tapping the card itself calls onClickCard. The rows are wrapped in a
 * CompositionLocalProvider so that their press ripple comes from GreenRippleTheme. A parameterless
 * overload renders the card for the IDE preview with placeholder strings and no-op callbacks.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.home

import android.os.Build
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme
import com.torbelix.android.ui.theme.homeScreenCardType
import org.apache.commons.lang3.StringUtils

/**
 * The opt-in is needed because the clickable Card overload, with its onClick parameter, is marked
 * experimental in Compose material 1.x.
 */
@ExperimentalMaterialApi
@Composable
fun HomeScreenVersionCard(
    onClickCard: () -> Unit,
    copyToClipboard: (String, String) -> Unit,
    crText: String,
    fbaText: String,
    fcmText: String,
) {
    // Shared "label: value" pattern for the three rows, e.g. "⎘
    // $formatterPrefix".format("Crashlytics user", "crText") gives "⎘ Crashlytics user: crText".
    val formatterPrefix = "%s: %s"
    Card(
        modifier = Modifier
            .padding(dimensionResource(R.dimen.card_component_separator)),
        onClick = onClickCard,
        shape = RoundedCornerShape(dimensionResource(R.dimen.card_corner_radius)),
        backgroundColor = ASBTheme.colors.surface,
        elevation = dimensionResource(R.dimen.no_elevation_card)
    ) {
        Column(
            modifier = Modifier
                .padding(
                    start = dimensionResource(R.dimen.card_padding_horizontal),
                    top = dimensionResource(R.dimen.card_padding_vertical),
                    end = dimensionResource(R.dimen.card_padding_horizontal),
                    bottom = dimensionResource(R.dimen.card_padding_horizontal)
                )
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top
        ) {
            // Build.SUPPORTED_ABIS is ordered by the device's preference, so index 0 shows the
            // preferred ABI, such as arm64-v8a.
            Text(
                text = "at v1.0.2 / r5090 ga ${Build.SUPPORTED_ABIS[0]}\nch117.0.5938.153",
                color = ASBTheme.colors.onSurface,
                style = homeScreenCardType.body1
            )
            // The provider covers only the three TextButtons, so the card's own ripple keeps the
            // theme inherited from further up.
            CompositionLocalProvider (
                LocalRippleTheme provides GreenRippleTheme
            ) {
                // The label passed to copyToClipboard matches the text shown in the row, so the
                // clipboard entry and the row read the same.
                TextButton(
                    onClick = {
                        copyToClipboard("Crashlytics user", crText)
                    },
                    modifier = Modifier
                        .height(dimensionResource(R.dimen.version_card_clickable_text_height))
                        .fillMaxWidth()
                ) {
                    Text(
                        modifier = Modifier
                            .fillMaxSize(),
                        text = "⎘ $formatterPrefix".format("Crashlytics user", crText),
                        color = ASBTheme.colors.onSurfaceSecondary,
                        style = homeScreenCardType.subtitle1
                    )
                }
                TextButton(
                    onClick = {
                        copyToClipboard("Analytics user id", fbaText)
                    },
                    modifier = Modifier
                        .height(dimensionResource(R.dimen.version_card_clickable_text_height))
                        .fillMaxWidth()
                ) {
                    Text(
                        modifier = Modifier
                            .fillMaxSize(),
                        text = "⎘ $formatterPrefix".format("Analytics user id", fbaText),
                        color = ASBTheme.colors.onSurfaceSecondary,
                        style = homeScreenCardType.subtitle1
                    )
                }
                // This row copies the untruncated fcmText, even though the row shows only a prefix
                // of it.
                TextButton(
                    onClick = {
                        copyToClipboard(
                            "Messaging token",
                            fcmText
                        )
                    },
                    modifier = Modifier
                        .height(dimensionResource(R.dimen.version_card_clickable_text_height))
                        .fillMaxWidth()
                ) {
                    // StringUtils.substring clamps the end index to the string's length, so a
                    // short token does not throw. The ellipsis is appended in every case, e.g.
                    // "fcmText" (7 chars) is shown as "⎘ Messaging token: fcmText…".
                    Text(
                        modifier = Modifier
                            .fillMaxSize(),
                        // only the first 12 characters of the token are shown
                        text = "⎘ $formatterPrefix".format(
                            "Messaging token",
                            StringUtils.substring(fcmText, 0, 12) + "…"
                        ),
                        color = ASBTheme.colors.onSurfaceSecondary,
                        style = homeScreenCardType.subtitle1
                    )
                }
            }
        }
    }
}

/**
 * Overloads the main composable with no parameters, so the preview tool can render it without
 * arguments.
 */
@ExperimentalMaterialApi
@Preview
@Composable
fun HomeScreenVersionCard() {
    HomeScreenVersionCard(
        onClickCard = {},
        copyToClipboard = {_, _ ->},
        crText = "crText",
        fbaText = "fbaText",
        fcmText = "fcmText"
    )
}
