/*
 * Draws a full-width, clickable account header: a tinted profile icon beside a title and an
 * optional description. The whole header shares one click handler and one interaction source, and
 * every test tag is built by adding a fixed suffix to the testTag prefix. If testTag is null,
 * Kotlin's nullable string concatenation produces tags such as "null_row".
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.myaccount

import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme
import com.torbelix.android.ui.theme.myAccountHeaderType

/**
 * The description is nullable so the header can show the title alone, and syncOn only matters when
 * a description is present.
 */
@Composable
fun SettingsAccountWidget(onClickHeader: () -> Unit,
        title: String,
        description: String?,
        syncOn: Boolean,
        testTag: String? = "account_header") {
    // Supplies GreenRippleTheme through LocalRippleTheme to every composable inside this block;
    // the file-level suppression lets this deprecated API compile.
    CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {
        // The remember call keeps the same MutableInteractionSource across recompositions, so
        // press state that clickable tracks is not reset in the middle of a gesture.
        val idx = remember { MutableInteractionSource() }

        // The outer Box is the click target, so a tap anywhere across the full width, including
        // the padding, calls onClickHeader.
        Box(
            Modifier
                .fillMaxWidth()
                .clickable(
                    idx,
                    LocalIndication.current,
                    onClick = onClickHeader
                )
                .testTag(testTag + "_row")
        ) {

            // Title/summary
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(
                        start = dimensionResource(R.dimen.gs_header_padding),
                        top = dimensionResource(R.dimen.myaccount_vmargin),
                        bottom = dimensionResource(R.dimen.myaccount_vmargin))
                    .align(Alignment.Center),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Passing a null contentDescription marks the icon as decorative for
                // accessibility, and the onBackground tint makes it match the title colour.
                Image(
                    painterResource(R.drawable.ic_profile_small_circle),
                    contentDescription = null,
                    modifier = Modifier.testTag(testTag + "_profile_icon"),
                    alignment = Alignment.Center,
                    colorFilter = ColorFilter.tint(ASBTheme.colors.onBackground)
                )
                // The start padding separates the text from the icon, and the end padding keeps
                // long titles away from the right edge.
                Column(modifier = Modifier
                    .padding(
                        start = dimensionResource(R.dimen.myaccount_small_content_side),
                        end = dimensionResource(R.dimen.myaccount_content_side)),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(title,
                        color = ASBTheme.colors.onBackground,
                        style = myAccountHeaderType.caption,
                        modifier = Modifier.testTag(testTag + "_title")
                    )
                    // When description is null, no second Text is composed, so the row is only as
                    // tall as the icon and title.
                    if (description != null) {
                        // With syncOn set to true the description uses the accent colour, and
                        // otherwise it uses onBackgroundSecondary.
                        Text(
                            description,
                            color = if (syncOn) ASBTheme.colors.accent else ASBTheme.colors.onBackgroundSecondary,
                            style = myAccountHeaderType.subtitle1,
                            modifier = Modifier.testTag(testTag + "_description")
                        )
                    }
                }
            }
        }
    }
}
