/*
 * Shows a settings row whose title, description and drop-down icon open a list of options in an
 * animated popup. One `expanded` state drives everything: tapping the row or the icon flips it,
 * and dismissing the popup or picking an option clears it. The row and the icon share one
 * interaction source, so a press anywhere on the row shows the icon's green ripple. Picking an
 * option reports its index through `onMenuItemClick` and also stores the option text locally, so
 * the description updates at once.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.commons.widgets

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme
import com.torbelix.android.ui.theme.dropDownMenuItemType
import com.torbelix.android.ui.theme.settingsType
import java.util.Locale

/**
 * ListWidget
 *
 * A composable that animates a ListView for widget blocks that have drop-down options.
 *
 * @param actionButtonEnabled A Boolean determining whether or not the widget value is active
 * @param title The ListWidget's title
 * @param descriptionOff The ListWidget's description when disabled
 * @param descriptionOnOptions The ListWidget's description option list when enabled
 * @param descriptionOnTemplateResource The ListWidget's description format when enabled
 * @param currentOptionPosition An Int determining which option is set
 * @param onMenuItemClick: A lambda onClick event for the menu items
 * @param testTag The widget's test tag
 * */
@ExperimentalAnimationApi
@Composable
fun ListWidget(
    actionButtonEnabled: Boolean,
    title: String,
    descriptionOff: String,
    descriptionOnOptions: Array<String>,
    @StringRes descriptionOnTemplateResource: Int,
    currentOptionPosition: Int,
    onMenuItemClick: (Int) -> Unit,
    testTag: String = "list",
) {

    // Chooses the popup list height: 65% of the available height in landscape and 30% in portrait,
    // so the list still fits in the shorter landscape screen.
    val landscape = checkLandscapeOrientation(LocalConfiguration.current)

    // This source is shared by the row's `clickable` and the `IconButton`. The row sets
    // `indication = null`, so a press on the row shows only the icon's ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // Set to true or false by a row tap or an icon tap. Set to false by popup dismissal and by
    // choosing an item. It drives `AnimatedVisibility` below.
    val expanded =
        remember { mutableStateOf(false) }

    // `currentOptionPosition` must be a valid index into `descriptionOnOptions`, or this lookup
    // throws. The `remember` has no key, so the value is computed only on the first composition.
    // After that it changes only through menu clicks.
    var selectedOption = remember { mutableStateOf(descriptionOnOptions[currentOptionPosition]) }

    // The whole row toggles the menu, but only while `actionButtonEnabled` is true. When disabled,
    // neither the row nor the icon reacts.
    ConstraintLayout(
        modifier = Modifier
            .padding(
                start = 0.dp,
                top = dimensionResource(id = R.dimen.widget_padding_default),
                end = 0.dp,
                bottom = 0.dp
            )
            .fillMaxWidth()
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = actionButtonEnabled,
                onClick = { expanded.value = !expanded.value }
            )
            .testTag(testTag),
    ) {
        // References for the title, the description, the toggle icon and the popup anchor. All
        // four hang off the title.
        val (caption, description, actionButton, menuAnchor) = createRefs()

        // Widget title
        Text(
            modifier = Modifier
                .constrainAs(caption) {
                    // Ends at the icon's start so a long title wraps before the button instead of
                    // running under it.
                    start.linkTo(parent.start)
                    end.linkTo(actionButton.start)
                    top.linkTo(parent.top)
                    width = Dimension.fillToConstraints
                }
                .padding(
                    start = dimensionResource(id = R.dimen.widget_padding_default),
                    top = 0.dp,
                    end = dimensionResource(id = R.dimen.widget_padding_default),
                    bottom = 0.dp
                )
                .testTag(testTag + "_title"),
            text = title,
            color = ASBTheme.colors.onBackground,
            style = settingsType.caption,
        )

        // Widget body text
        Text(
            modifier = Modifier
                .constrainAs(description) {
                    // Spans the full width under the title. When enabled, its text fills the
                    // template with the selected option lowercased under `Locale.ROOT`, so an
                    // option "Always" becomes "always" in the sentence. When disabled, it shows
                    // `descriptionOff` instead.
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(caption.bottom)
                    width = Dimension.fillToConstraints
                }
                .padding(
                    start = dimensionResource(id = R.dimen.widget_padding_default),
                    top = 0.dp,
                    end = dimensionResource(id = R.dimen.widget_padding_default),
                    bottom = dimensionResource(id = R.dimen.widget_padding_small)
                )
                .testTag(testTag + "_description"),
            text = if (actionButtonEnabled) stringResource(
                descriptionOnTemplateResource,
                selectedOption.value.lowercase(Locale.ROOT)
            ) else descriptionOff,
            color = ASBTheme.colors.onBackgroundSecondary,
            style = settingsType.subtitle1,
        )

        // Drop-down toggle button
        CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {
            // Centered vertically on the title and pinned to the right edge. Its click toggles the
            // same state the row uses.
            IconButton(
                onClick = { expanded.value = !expanded.value },
                modifier = Modifier.constrainAs(actionButton) {
                    top.linkTo(caption.top)
                    bottom.linkTo(caption.bottom)
                    end.linkTo(parent.end)
                },
                enabled = actionButtonEnabled,
                interactionSource = interactionSource
            ) {
                // `contentDescription` is null, so accessibility services get no label for this
                // icon.
                Icon(
                    painter = painterResource(id = R.drawable.ic_drop_down),
                    contentDescription = null,
                )
            }
        }

        // Density is captured here because the slide offset lambda converts dp to pixels.
        val density = LocalDensity.current
        // Anchored just below the title across the full width, so the popup opens under the
        // caption. Entry combines a slide down from 10dp above, an expansion from the top edge,
        // and a fade up from 0.3 alpha. Exit is a plain 300 ms fade to transparent.
        AnimatedVisibility(
            modifier = Modifier
                .background(color = Color.Transparent)
                .fillMaxWidth()
                .constrainAs(menuAnchor) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(caption.bottom)
                },
            visible = expanded.value,
            enter = slideInVertically(initialOffsetY = { -with(density) { 10.dp.roundToPx() } })
                .plus(expandVertically(expandFrom = Alignment.Top))
                .plus(fadeIn(initialAlpha = 0.3f)),
            exit = fadeOut(animationSpec = tween(durationMillis = 300), targetAlpha = 0f),
        ) {
            // `focusable = true` lets outside taps and back presses reach `onDismissRequest`,
            // which collapses the menu. The popup is placed relative to the anchor layout above.
            Popup(
                onDismissRequest = {
                    expanded.value = false
                },
                properties = PopupProperties(focusable = true),
            ) {
                // Inset by the default widget padding on both sides to match the title and
                // description margins.
                Card(
                    modifier = Modifier
                        .padding(
                            start = dimensionResource(id = R.dimen.widget_padding_default),
                            top = 0.dp,
                            end = dimensionResource(id = R.dimen.widget_padding_default),
                            bottom = 0.dp
                        )
                        .fillMaxWidth(),
                    elevation = dimensionResource(id = R.dimen.widget_card_elevation)
                ) {
                    // The height is a fraction of the space available to the popup, and vertical
                    // scrolling lets long option lists go past that height. For example, 20
                    // options in portrait scroll within 30% of that height.
                    Column(
                        modifier = Modifier
                            .background(ASBTheme.colors.surface)
                            .fillMaxHeight(if (landscape) 0.65f else 0.3f)
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                    ) {
                        // Renders one item per option. The item's array index is what the callback
                        // receives.
                        descriptionOnOptions.forEachIndexed { index, item ->
                            CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {
                                // Closes the menu first, then reports the index to the caller. It
                                // then records the chosen text so the description shows it even if
                                // the caller does not recompose with a new position.
                                DropdownMenuItem(onClick = {
                                    expanded.value = false
                                    onMenuItemClick(index)
                                    selectedOption.value = descriptionOnOptions[index]
                                }) {
                                    // Large horizontal padding indents option text further than
                                    // the row's own title.
                                    Text(
                                        modifier = Modifier.padding(
                                            start = dimensionResource(id = R.dimen.widget_padding_large),
                                            top = 0.dp,
                                            end = dimensionResource(id = R.dimen.widget_padding_large),
                                            bottom = 0.dp,
                                        ),
                                        text = item,
                                        color = ASBTheme.colors.onSurface,
                                        style = dropDownMenuItemType.body1
                                    )
                                }

                            }
                        }
                    }
                }
            }
        }
    }
}
