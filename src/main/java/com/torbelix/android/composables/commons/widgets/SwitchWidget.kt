/*
 * Draws one settings row as a ConstraintLayout: an optional circular card holding an icon, then
 * the title alone or the title with a description that depends on state, and a branded Material
 * switch at the end. The widget keeps no checked state of its own: the caller passes switchChecked
 * and must flip it inside onSwitch. onSwitch is wired to three places: the row click, the icon
 * card click and the switch's own change callback. One remembered MutableInteractionSource is
 * handed to the row, the card and the switch, so a press started on any of them reaches the
 * indications of the others.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.commons.widgets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.LocalMinimumTouchTargetEnforcement
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme
import com.torbelix.android.ui.theme.settingsType

import com.torbelix.android.ui.theme.LightBackground

/** Switch widget preview */
@ExperimentalMaterialApi
@Preview
@Composable
fun PreviewSwitchWidget() {
    // Each call below exercises a different branch: icon with descriptions, title only without
    // icon, disabled and checked, icon with title only, extra row start padding, and zero title
    // padding.
    ASBTheme {
        Spacer(modifier = Modifier.padding(dimensionResource(R.dimen.widget_padding_none)))
        SwitchWidget(
            title = "Main title",
            descriptionOn = "From now on device is protected by PIN",
            descriptionOff = "Device is not currently protected by PIN",
            iconResource = R.drawable.ic_edit,
            onSwitch = {},
        )
        // With no icon and no description, the single-Text branch is used and the title starts
        // after contentPaddingStart.
        SwitchWidget(title = "Main title", onSwitch = {})
        // Because actionButtonEnabled is false, descriptionDisabled is shown even though
        // switchChecked is true, and the switch is drawn at half alpha.
        SwitchWidget(
            title = "Main title",
            descriptionDisabled = "From now on device is protected by PIN",
            iconResource = R.drawable.ic_edit,
            switchChecked = true,
            actionButtonEnabled = false,
            onSwitch = {},
        )
        SwitchWidget(title = "Main title", iconResource = R.drawable.ic_edit, onSwitch = {})
        SwitchWidget(
            iconResource = R.drawable.ic_edit,
            paddingStart = dimensionResource(R.dimen.widget_padding_default),
            title = "Main title",
            onSwitch = {},
        )
        // Zero title padding also moves the switch, since its top padding follows titlePaddingTop
        // in the title-only branch.
        SwitchWidget(
            title = "Main title",
            titlePaddingTop = dimensionResource(R.dimen.widget_padding_none),
            titlePaddingBottom = dimensionResource(R.dimen.widget_padding_none),
            iconResource = R.drawable.ic_edit,
            onSwitch = {},
        )
        Spacer(modifier = Modifier.padding(dimensionResource(R.dimen.widget_padding_none)))
    }
}

/** [Switch] - Material Switch with branded colors */
@ExperimentalMaterialApi
@Composable
fun Switch(
    modifier: Modifier,
    checked: Boolean,
    enabled: Boolean,
    interactionSource: MutableInteractionSource,
    onSwitch: () -> Unit
) {
    // Turning off minimum touch target enforcement stops the Material switch from being padded out
    // to the minimum touch size, so it keeps its drawn size inside the row.
    CompositionLocalProvider(LocalMinimumTouchTargetEnforcement provides false) {
        // Nested inside the touch-target provider, so the switch's ripple uses GreenRippleTheme.
        CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {
            // The disabled look comes mostly from this alpha, because the disabled colors below
            // repeat the enabled thumb and unchecked-track colors.
            val alphaModifier = modifier.alpha(if (enabled) 1f else .5f)
            // The checked and disabled-checked thumbs are both accent, and the unchecked thumb and
            // track match their disabled forms; the unchecked track is further dimmed to 0.28
            // alpha.
            val colors =
                SwitchDefaults.colors(
                    checkedThumbColor = ASBTheme.colors.accent,
                    uncheckedThumbColor = LightBackground,
                    uncheckedTrackColor = ASBTheme.colors.onBackgroundSecondary,
                    uncheckedTrackAlpha = .28f,
                    disabledCheckedThumbColor = ASBTheme.colors.accent,
                    disabledUncheckedThumbColor = LightBackground,
                    disabledUncheckedTrackColor = ASBTheme.colors.onBackgroundSecondary
                )

            // The new checked value is ignored. onSwitch is only told that a toggle was requested,
            // and the displayed state changes only when the caller recomposes with a new checked
            // value.
            androidx.compose.material.Switch(
                checked = checked,
                onCheckedChange = { onSwitch() },
                modifier = alphaModifier,
                enabled = enabled,
                interactionSource = interactionSource,
                colors = colors
            )
        }
    }
}

/**
 * SwitchWidget
 *
 * Button that enable settings of a service
 *
 * @param paddingTop : Space at top - R.dimen.widget_padding_none as default
 * @param paddingBottom : Space at bottom - R.dimen.widget_padding_none as default
 * @param paddingStart : Space at start - R.dimen.widget_padding_none as default
 * @param paddingEnd : Space at end - R.dimen.widget_padding_none as default
 * @param contentPaddingStart: Space between card(or other startComponent) and columns content (main title and description) - R.dimen.widget_padding_default as default
 * @param title : Main title text
 * @param iconResource : Resource ID of icon to display - Default is set to null so no icon display by default
 * @param iconSize: Size of icon placed at your own discretion - R.dimen.widget_icon_size as default
 * @param actionButtonEnabled : State if widget is clickable
 * @param onSwitch : Action performed
 */
@ExperimentalMaterialApi
@Composable
fun SwitchWidget(
    paddingTop: Dp = dimensionResource(R.dimen.widget_padding_none),
    paddingBottom: Dp = dimensionResource(R.dimen.widget_padding_none),
    paddingStart: Dp = dimensionResource(R.dimen.widget_padding_none),
    paddingEnd: Dp = dimensionResource(R.dimen.widget_padding_none),
    contentPaddingStart: Dp = dimensionResource(id = R.dimen.widget_padding_default),
    cardPaddingStart: Dp = dimensionResource(id = R.dimen.widget_default_card_padding_start),
    cardPaddingTop: Dp = dimensionResource(id = R.dimen.widget_default_card_padding_top),
    cardPaddingBottom: Dp = dimensionResource(id = R.dimen.widget_default_card_padding_bottom),
    cardElevation: Dp = dimensionResource(id = R.dimen.widget_default_card_elevation),
    iconResource: Int? = null,
    iconSize: Dp = dimensionResource(R.dimen.widget_icon_size),
    iconResourceTint: Color = ASBTheme.colors.onBackground,
    actionButtonEnabled: Boolean = true,
    switchChecked: Boolean = false,
    title: String,
    titlePaddingTop: Dp = dimensionResource(R.dimen.widget_padding_default),
    titlePaddingBottom: Dp = dimensionResource(R.dimen.widget_padding_default),
    titleTextColor: Color = ASBTheme.colors.onBackground,
    descriptionOn: String = "",
    descriptionOff: String = "",
    descriptionDisabled: String = "",
    descriptionPaddingTop: Dp = dimensionResource(R.dimen.widget_padding_micro),
    descriptionTextColor: Color = ASBTheme.colors.onBackgroundSecondary,
    columnPaddingTop: Dp = dimensionResource(R.dimen.widget_padding_small),
    columnPaddingBottom: Dp = dimensionResource(R.dimen.widget_padding_small),
    testTag: String = "switch",
    onSwitch: () -> Unit,
) {
    // Remembered so the same source survives recomposition; it is shared by the row, the card and
    // the switch.
    val interactionSource = remember { MutableInteractionSource() }
    // Padding comes before clickable, so the outer padding margin is not clickable.
    // mergeDescendants folds the row's children into one accessibility node. indication = null
    // means the row itself draws no ripple, and clicks are ignored while actionButtonEnabled is
    // false.
    val modifier =
        Modifier
            .testTag(testTag)
            .padding(
                start = paddingStart,
                end = paddingEnd,
                top = paddingTop,
                bottom = paddingBottom
            )
            .semantics(mergeDescendants = true) {}
            .fillMaxWidth()
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = actionButtonEnabled,
                onClick = onSwitch
            )

    ConstraintLayout(
        modifier,
    ) {
        // The three references tie the icon, text and switch constraints together; when there is
        // no icon, the icon reference is created but left unused.
        val (icon, text, actionButton) = createRefs()

        if (iconResource != null) {
            // The card calls onSwitch directly on its own click. Padding is applied before size,
            // so its footprint is widget_card_size plus the card paddings. clearAndSetSemantics
            // keeps it from adding a separate accessibility node.
            Card(
                onClick = onSwitch,
                modifier =
                    Modifier
                        .constrainAs(icon) {
                            // Linking both top and bottom to the parent centres the card
                            // vertically in the row.
                            start.linkTo(parent.start)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                        }
                        .padding(
                            start = cardPaddingStart,
                            top = cardPaddingTop,
                            bottom = cardPaddingBottom
                        )
                        .clearAndSetSemantics { }
                        .size(dimensionResource(R.dimen.widget_card_size)),
                shape = CircleShape,
                backgroundColor = ASBTheme.colors.background,
                elevation = cardElevation,
                interactionSource = interactionSource
            ) {
                // The Box centres the icon, which is usually smaller than the card.
                Box(contentAlignment = Alignment.Center) {
                    Icon(
                        painter = painterResource(iconResource),
                        contentDescription = title,
                        modifier =
                            Modifier
                                .testTag("${testTag}_icon")
                                .size(iconSize)
                                .clearAndSetSemantics { },
                        tint = iconResourceTint
                    )
                }
            }
        }

        // Without any description only the title is shown
        if (descriptionOn == "" && descriptionOff == "" && descriptionDisabled == "") {
            // The title is bounded between the icon (or parent start) and the switch's start, so
            // it cannot run under the switch.
            Text(
                text = title,
                color = titleTextColor,
                style = settingsType.caption,
                modifier =
                    Modifier
                        .testTag("${testTag}_title")
                        .constrainAs(text) {
                            // When there is no icon, the text starts at the parent edge and relies
                            // on contentPaddingStart for spacing.
                            if (iconResource != null) {
                                start.linkTo(icon.end)
                            } else {
                                start.linkTo(parent.start)
                            }
                            end.linkTo(actionButton.start)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            // fillToConstraints makes the width exactly the span between the start
                            // link and the switch.
                            width = Dimension.fillToConstraints
                        }
                        .padding(
                            start =
                                if (iconResource != null) {
                                    // With an icon present, the card's own padding already
                                    // separates it, so only the micro gap is added here.
                                    dimensionResource(R.dimen.widget_padding_micro)
                                } else {
                                    contentPaddingStart
                                },
                            top = titlePaddingTop,
                            end = dimensionResource(R.dimen.widget_padding_small),
                            bottom = titlePaddingBottom
                        ),
            )
        } else {
            // This column links its end to the parent end rather than to the switch, so it spans
            // the full width. The title is narrowed with fillMaxWidth(.8f) to leave room on the
            // right.
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .constrainAs(text) {
                            // The start link follows the same icon rule as the title-only branch.
                            if (iconResource != null) {
                                start.linkTo(icon.end)
                            } else {
                                start.linkTo(parent.start)
                            }
                            end.linkTo(parent.end)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            width = Dimension.fillToConstraints
                        }
                        .padding(
                            start =
                                if (iconResource != null) {
                                    dimensionResource(R.dimen.widget_padding_micro)
                                } else {
                                    contentPaddingStart
                                },
                            top = columnPaddingTop,
                            end = dimensionResource(R.dimen.widget_padding_default),
                            bottom = columnPaddingBottom
                        ),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                // The title wraps to at most two lines before being cut off.
                Text(
                    text = title,
                    color = ASBTheme.colors.onBackground,
                    style = settingsType.caption,
                    modifier =
                        Modifier
                            .testTag("${testTag}_title")
                            .padding(
                                end = dimensionResource(R.dimen.widget_padding_default)
                            )
                            .fillMaxWidth(.8f),
                    softWrap = true,
                    maxLines = 2
                )
                // Disabled wins over checked state. For example, actionButtonEnabled false with
                // switchChecked true gives descriptionDisabled, while enabled and unchecked gives
                // descriptionOff. An empty chosen string still renders an empty Text.
                Text(
                    text =
                        if (!actionButtonEnabled) {
                            descriptionDisabled
                        } else {
                            if (switchChecked) descriptionOn else descriptionOff
                        },
                    color = descriptionTextColor,
                    style = settingsType.subtitle1,
                    modifier =
                        Modifier
                            .testTag("${testTag}_description")
                            .padding(
                                top = descriptionPaddingTop,
                                end = dimensionResource(R.dimen.widget_padding_default)
                            )
                )
            }
        }
        // The toggleable value tracks switchChecked, but its change handler is empty, so this
        // modifier never changes state by itself.
        val toggleModifierId =
            Modifier.toggleable(
                value = switchChecked,
                onValueChange = {}
            )

        // The switch's top padding matches the top padding of whichever text branch is shown, so
        // the switch lines up with the title's first line.
        Switch(
            modifier =
                toggleModifierId
                    .testTag("${testTag}_switch")
                    .padding(
                        top =
                            if (descriptionOn == "" && descriptionOff == "" && descriptionDisabled == "") {
                                titlePaddingTop
                            } else {
                                columnPaddingTop
                            },
                        end = dimensionResource(R.dimen.widget_padding_default)
                    )
                    .constrainAs(actionButton) {
                        // The switch is anchored to the top of the text, not centred in the row,
                        // so a two-line title or a description grows below it.
                        top.linkTo(text.top)
                        end.linkTo(parent.end)
                    }
                    .clearAndSetSemantics { },
            checked = switchChecked,
            enabled = actionButtonEnabled,
            interactionSource = interactionSource,
            onSwitch = onSwitch
        )
    }
}
