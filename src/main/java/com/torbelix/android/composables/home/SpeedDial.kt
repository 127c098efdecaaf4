/*
 * Draws one home-screen speed-dial tile: a round icon card above a one-line label, plus a dropdown
 * menu opened by a long press. The same composable also draws the "add shortcut" tile, chosen by
 * isAddShortcutButton. A tap either opens the editor for a new dial or passes the dial to
 * openBrowserFromSpeedDial. The remembered expanded flag links the long-press handlers to the
 * menu's dismiss and item callbacks. A caller that passes a null speedDial must also pass
 * isAddShortcutButton = true, because the icon factory and the label read speedDial through !! in
 * every other case.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.home

import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Card
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import com.torbelix.android.speeddial.main.data.model.SpeedDial
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme
import com.torbelix.android.ui.theme.homeSpeedDialType
import com.torbelix.android.utils.bitmap.FaviconUtils

/**
 * All callbacks default to no-ops except navigateToCreateSpeedDialEditor, which every caller must
 * supply, even for tiles that only show an existing dial.
 */
@ExperimentalFoundationApi
@ExperimentalMaterialApi
@Composable
fun SpeedDial(
    modifier: Modifier = Modifier,
    speedDial: SpeedDial?,
    isAddShortcutButton: Boolean = false,
    openBrowserFromSpeedDial: (SpeedDial) -> Unit = {},
    navigateToCreateSpeedDialEditor: () -> Unit,
    editSpeedDial: (SpeedDial) -> Unit = {},
    removeSpeedDial: (SpeedDial) -> Unit = {}
) {
    // Kept per tile across recompositions. Only long presses on a real dial set it to true.
    // Dismissing the menu or tapping any menu item sets it back to false, so the add tile never
    // opens the menu.
    var expanded by remember { mutableStateOf(false) }
    // One source is shared by the outer layout, the Card and the image view, so a press on any of
    // them is one stream of interactions. The Card's own click handling is the only handler here
    // that is not given indication = null.
    val interactionSource = remember { MutableInteractionSource() }

    // Built once per composition and passed as onClick to all three clickables, so a tap anywhere
    // on the tile acts the same way. When speedDial is null and this is not the add tile, the
    // lambda does nothing.
    val onSpeedDial: () -> Unit = {
        if (isAddShortcutButton) navigateToCreateSpeedDialEditor() else speedDial?.let { openBrowserFromSpeedDial(it) }
    }

    // Everything inside reads GreenRippleTheme from LocalRippleTheme, so any ripple shown for the
    // tile uses it.
    CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {
        ConstraintLayout(modifier = modifier
            .combinedClickable(
                interactionSource = interactionSource,
                indication = null,
                onLongClick = { if (!isAddShortcutButton) expanded = true },
                onClick = onSpeedDial
            )
            .size(dimensionResource(id = R.dimen.speed_dial_size))
        ) {
            // Three references: the icon box, the menu row and the label. Each needs its own
            // reference because the constraints below refer to one another.
            val (speedDialIcon, speedDialMenu, speedDialName) = createRefs()

            // Speed dial icon
            Box(
                modifier = Modifier
                    .constrainAs(speedDialIcon) {
                        // The icon sits between the parent's top and the label's top, centred
                        // between the parent's start and end. Together with the label's link to
                        // the icon's bottom, this stacks the two vertically.
                        top.linkTo(parent.top)
                        bottom.linkTo(speedDialName.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .size(dimensionResource(id = R.dimen.icon_size_large))
                    .fillMaxWidth(),
                contentAlignment = Alignment.CenterEnd
            ) {
                // The Card's onClick alone gives only a tap. The combinedClickable modifier on the
                // same Card adds the long press, so holding the circle still opens the menu.
                Card(
                    shape = CircleShape,
                    border = BorderStroke(
                        width = dimensionResource(id = R.dimen.border_width_slim),
                        color = ASBTheme.colors.onBackgroundExtraLight
                    ),
                    backgroundColor = ASBTheme.colors.surface,
                    interactionSource = interactionSource,
                    onClick = onSpeedDial,
                    elevation = dimensionResource(id = R.dimen.no_elevation_card),
                    modifier = Modifier.combinedClickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onLongClick = { if (!isAddShortcutButton) expanded = true },
                        onClick = onSpeedDial
                    )
                ) {
                    // The factory runs only when the view is first created, and there is no update
                    // block. If speedDial or isAddShortcutButton changes later, the image is not
                    // reloaded unless Compose creates a new view.
                    AndroidView(
                        factory = {
                            AppCompatImageView(it).apply {
                                // The add tile gets a fixed drawable. A real dial has its icon
                                // loaded into this image view by FaviconUtils from its url, name
                                // and favicon path.
                                if (isAddShortcutButton) {
                                    setImageResource(R.drawable.ic_add)
                                } else {
                                    FaviconUtils.load(speedDial!!.url,
                                        speedDial.name,
                                        speedDial.faviconPath,
                                        this,
                                        false)
                                }
                            }
                        },
                        modifier = Modifier
                            .combinedClickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onLongClick = { if (!isAddShortcutButton) expanded = true },
                                onClick = onSpeedDial
                            )
                            .padding(dimensionResource(id = R.dimen.speed_dial_icon_padding))
                            .background(ASBTheme.colors.surface, CircleShape)
                            .size(dimensionResource(id = R.dimen.icon_size_med))
                    )
                }
            }

            // Context menu dropdown
            Row(
                modifier = Modifier
                    .constrainAs(speedDialMenu) {
                        // The row is anchored at the icon's bottom-start corner, so the
                        // DropdownMenu opens just below the icon.
                        top.linkTo(speedDialIcon.bottom)
                        start.linkTo(speedDialIcon.start)
                    }
                    .padding(dimensionResource(id = R.dimen.bookmark_section_padding_vertical)),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                DropdownMenu(
                    expanded = expanded,
                    onDismissRequest = { expanded = false },
                    modifier = Modifier.background(ASBTheme.colors.background)
                ) {

                    // Menu items exist only for a non-null dial. Sponsored dials get a disabled
                    // "Pin" item where other dials get "Edit". "Remove" follows in both cases.
                    speedDial?.let {
                        if (it.isSponsored) {
                            // Sponsored dials can't be edited
                            DropdownMenuItem(enabled = false, onClick = { expanded = false }) {
                                Text(
                                    "Pin",
                                    modifier = Modifier.padding(horizontal = dimensionResource(id = R.dimen.dropdown_menu_padding)),
                                    color = ASBTheme.colors.onBackground,
                                    style = ASBTheme.typography.body2
                                )
                            }

                        } else {
                            // Editing is only available on non-sponsored dials
                            DropdownMenuItem(onClick = {
                                expanded = false
                                editSpeedDial(it)
                            }) {
                                Text(
                                    "Edit",
                                    modifier = Modifier.padding(horizontal = dimensionResource(id = R.dimen.dropdown_menu_padding)),
                                    color = ASBTheme.colors.onBackground,
                                    style = ASBTheme.typography.body2
                                )
                            }
                        }

                        // Shown for every dial, sponsored or not. The menu is closed first, then
                        // the dial is handed to removeSpeedDial.
                        DropdownMenuItem(onClick = {
                        expanded = false
                        removeSpeedDial(it)
                        }) {
                            Text(
                                "Remove",
                                modifier = Modifier.padding(horizontal = dimensionResource(id = R.dimen.dropdown_menu_padding)),
                                color = ASBTheme.colors.onBackground,
                                style = ASBTheme.typography.body2
                            )
                        }
                    }
                }
            }

            // Speed dial name
            Text(
                text = if (isAddShortcutButton) stringResource(id = R.string.add_shortcut) else if (speedDial!!.name.isEmpty()) speedDial.url else speedDial.name,
                color = ASBTheme.colors.onBackground,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = homeSpeedDialType.body1,
                modifier = Modifier
                    .constrainAs(speedDialName) {
                        // The label spans the parent's width and fills the space from the icon's
                        // bottom to the parent's bottom. The text is cut to one line with an
                        // ellipsis. When a dial's name is an empty string, its url is shown
                        // instead; a name of "News" would be shown as is.
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(speedDialIcon.bottom)
                        bottom.linkTo(parent.bottom)
                    }
                    .padding(
                        horizontal = dimensionResource(
                            id = R.dimen.speed_dial_title_gap
                        )
                    )
            )
        }
    }

}
