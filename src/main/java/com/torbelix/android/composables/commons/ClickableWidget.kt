/*
 * Draws a full-width clickable row with a circular icon card at the start and a title, optionally
 * followed by a subtitle, filling the space to its right. A single remembered interaction source
 * and the same onClick are passed to both the row and the card, so a press on either is handled
 * through the same callback and reported to the same source. GreenRippleTheme is provided around
 * the whole layout. A preview at the end renders it inside ASBTheme with the subtitle branch.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.commons

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme
import com.torbelix.android.ui.theme.settingsType

/**
 * Each size default is read from dimension resources when the caller leaves it out. A null
 * subtitle selects the single-line layout in place of the two-line column.
 */
@ExperimentalMaterialApi
@Composable
fun ClickableWidget(
    modifier: Modifier = Modifier,
    @DrawableRes iconDrawable: Int,
    contentDescription: String?,
    @StringRes title: Int,
    @StringRes subtitle: Int? = null,
    iconDrawableSize: Dp = dimensionResource(id = R.dimen.widget_default_icon_size),
    cardSize: Dp = dimensionResource(id = R.dimen.widget_default_card_size),
    cardPaddingStart: Dp = dimensionResource(id = R.dimen.widget_default_card_padding_start),
    cardPaddingTop: Dp = dimensionResource(id = R.dimen.widget_default_card_padding_top),
    cardPaddingBottom: Dp = dimensionResource(id = R.dimen.widget_default_card_padding_bottom),
    columnPaddingStart: Dp = dimensionResource(id = R.dimen.widget_default_column_padding_start),
    cardElevation: Dp = dimensionResource(id = R.dimen.widget_default_card_elevation),
    onClick: () -> Unit) {

    // It is remembered, so the same source survives recomposition. Both the row's clickable and
    // the Card emit their interactions to it.
    val source = remember { MutableInteractionSource() }

    // Everything composed inside this block reads GreenRippleTheme from LocalRippleTheme.
    CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {
        // The row is clickable across its full width, with the indication taken from the current
        // composition local. It is always enabled.
        val clickableModifier =
            modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = source,
                    indication = LocalIndication.current,
                    onClick = onClick,
                    enabled = true)
        // The ConstraintLayout places the card and the text side by side.
        ConstraintLayout(
            modifier = clickableModifier) {
            // The text reference is used by whichever of the two text branches below is composed.
            val (card, text) = createRefs()
            // The caller's modifier is applied here as well as on the row. Clearing semantics with
            // an empty block replaces the semantics of the card and its children.
            Card(
                modifier = modifier
                    .constrainAs(card) {
                        // The card is pinned to the start. Linking both its top and bottom to the
                        // parent centres it vertically in the row.
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                    .padding(
                        start = cardPaddingStart, top = cardPaddingTop, bottom = cardPaddingBottom
                    )
                    .size(cardSize)
                    .clearAndSetSemantics { },
                shape = CircleShape,
                backgroundColor = ASBTheme.colors.background,
                elevation = cardElevation,
                interactionSource = source,
                onClick = onClick) {
                // The Box centres the icon inside the circular card, whose size is cardSize.
                Box(contentAlignment = Alignment.Center) {
                    Icon(
                        painter = painterResource(id = iconDrawable),
                        contentDescription = contentDescription,
                        modifier = modifier.size(iconDrawableSize),
                        tint = ASBTheme.colors.accent)
                }
            }
            // When a subtitle is present, the title and subtitle stack in a column that is centred
            // vertically.
            if (subtitle != null) {
                Column(
                    modifier = modifier
                        .constrainAs(text) {
                            // The column runs from the card's end to the parent's end.
                            // fillToConstraints makes its width exactly the space between those
                            // anchors rather than its content width.
                            start.linkTo(card.end)
                            end.linkTo(parent.end)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            width = Dimension.fillToConstraints
                        }
                        .padding(start = columnPaddingStart),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start) {
                    Text(
                        text = stringResource(id = title),
                        color = ASBTheme.colors.onBackground,
                        style = settingsType.caption)
                    // The subtitle uses the secondary colour and subtitle1 style, which sets it
                    // apart from the caption-styled title above it.
                    Text(
                        text = stringResource(id = subtitle),
                        color = ASBTheme.colors.onBackgroundSecondary,
                        style = settingsType.subtitle1)
                }
            } else {
                // Without a subtitle, a single title Text takes the same constraints and padding
                // that the column would have used.
                Text(
                    modifier = modifier
                        .constrainAs(text) {
                            start.linkTo(card.end)
                            end.linkTo(parent.end)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            width = Dimension.fillToConstraints
                        }
                        .padding(start = columnPaddingStart),
                    text = stringResource(id = title),
                    color = ASBTheme.colors.onBackground,
                    style = settingsType.caption)
            }
        }
    }
}

@ExperimentalMaterialApi
@Composable
@Preview
fun PreviewClickableWidget() {
    // The preview passes every optional size at its default and an empty onClick, so it shows the
    // two-line layout.
    ASBTheme { ClickableWidget(
        iconDrawable = R.drawable.ic_check,
        contentDescription = stringResource(id = R.string.request_banned_app_logo_desc),
        title = R.string.request_banned_app_request_desc,
        subtitle = R.string.add_event_currency_picker_change_currency_short){} }
}
