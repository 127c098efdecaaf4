/*
 * Shows a bottom sheet that lists saved login credentials for the user to pick from. It has a
 * close button, a title, the first credential's origin, and a scrolling list with one card per
 * credential. ChooseAccountDialog sets the sheet's height from the header plus up to four entry
 * heights and places the parts with ConstraintLayout constraints. Each ChooseAccountDialogItem
 * hands its credential back through a callback, and the dialog turns that into a list index for
 * onItemClick. GreenRippleTheme is provided at the root, so every clickable below it, including
 * the cards, uses that ripple.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.passwordmanager

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme
import com.torbelix.android.ui.theme.pmChooseAccountDialogType
import com.torbelix.xwalk.refactor.XWalkTouchToFillCredential

/**
 * Callers get a position in list, not the credential, through onItemClick. onClickClose fires only
 * from the top-end icon button.
 */
@Composable
fun ChooseAccountDialog(list: List<XWalkTouchToFillCredential>, onItemClick: (Int) -> Unit, onClickClose: () -> Unit) {
    // The ripple theme covers the whole subtree, so the Card clicks in ChooseAccountDialogItem
    // pick it up without setting anything themselves.
    CompositionLocalProvider(
        LocalRippleTheme provides GreenRippleTheme
    ) {
        BoxWithConstraints {
            // Header height plus entry height times the entry count, capped at four. For example,
            // 2 credentials give header + 2×entry, and 7 give header + 4×entry with the rest
            // scrolling. An empty list also takes the else branch, so it gets the full four-entry
            // height.
            val height =
                dimensionResource(id = R.dimen.pm_bottom_sheet_header_height)
                    .plus(when (list.size) {
                        1 -> 1 * dimensionResource(id = R.dimen.pm_bottom_sheet_entry_height)
                        2 -> 2 * dimensionResource(id = R.dimen.pm_bottom_sheet_entry_height)
                        3 -> 3 * dimensionResource(id = R.dimen.pm_bottom_sheet_entry_height)
                        4 -> 4 * dimensionResource(id = R.dimen.pm_bottom_sheet_entry_height)
                        else -> 4 * dimensionResource(id = R.dimen.pm_bottom_sheet_entry_height)
                    })

            // The sheet has a fixed height, so the entries area below gets whatever height remains
            // after the header pieces.
            ConstraintLayout(
                modifier = Modifier
                    .height(height)
                    .fillMaxWidth()) {

                // Each of the four references is bound to exactly one child through constrainAs
                // below.
                val (closeButton, title, example, entries) = createRefs()

                // The padding comes after constrainAs, so it insets the icon inside the top-end
                // corner it is pinned to.
                IconButton(
                    onClick = { onClickClose() },
                    modifier = Modifier
                        .constrainAs(closeButton) {
                            top.linkTo(parent.top)
                            end.linkTo(parent.end)
                        }
                        .padding(top = dimensionResource(id = R.dimen.pm_bottom_dialog_close_btn_padding),
                                 end = dimensionResource(id = R.dimen.pm_bottom_dialog_close_btn_padding)
                        )
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_x_md),
                        contentDescription = null,
                        tint = ASBTheme.colors.onBackground
                    )
                }

                // The title and the close button both link to parent.top, so they share the top
                // edge and the title is centred horizontally.
                Text(
                    text = stringResource(
                        id = if (list.size == 1) {
                            R.string.pass_manager_continue_with_account
                        } else {
                            R.string.pass_manager_choose_account
                        }),
                    style = TextStyle(
                        color = ASBTheme.colors.onBackground,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold
                    ),
                    modifier = Modifier
                        .constrainAs(title) {
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            top.linkTo(parent.top)
                        }
                        .padding(
                            top = dimensionResource(id = R.dimen.pm_bottom_dialog_title_top_padding),
                            bottom = dimensionResource(id = R.dimen.pm_bottom_dialog_title_bottom_padding)
                        )
                )

                // Only the first credential's originUrl is shown. The isNotEmpty check keeps
                // list[0] from being read when the list is empty.
                Text(
                    text = if (list.isNotEmpty()) list[0].originUrl else "",
                    style = TextStyle(
                        color = ASBTheme.colors.onBackgroundSecondary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal
                    ),
                    modifier = Modifier
                        .constrainAs(example) {
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            top.linkTo(title.bottom)
                        }
                        .padding(
                            bottom = dimensionResource(id = R.dimen.pm_bottom_dialog_example_bottom_padding)
                        )
                )

                // The list runs from the origin text down to the parent's bottom, filling the
                // height left inside the fixed-height sheet.
                LazyColumn(modifier = Modifier
                    .constrainAs(entries) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(example.bottom)
                        bottom.linkTo(parent.bottom)
                        // fillToConstraints stretches the list between the start and end links
                        // instead of wrapping its content.
                        width = Dimension.fillToConstraints
                        // this.height refers to the constraint scope's dimension, not the local
                        // height value computed above.
                        this.height = Dimension.fillToConstraints
                    }) {
                    list.forEach { credential ->
                        item {
                            // The index comes from indexOf, which returns the first equal element.
                            // If two credentials compare equal, tapping either one reports the
                            // earlier index.
                            ChooseAccountDialogItem(item = credential, onClick = {
                                onItemClick(list.indexOf(it))
                            }, position = list.indexOf(credential))
                        }
                    }
                }
            }
        }
    }
}

/**
 * The opt-in is needed for the Card overload that takes an onClick parameter.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ChooseAccountDialogItem(item: XWalkTouchToFillCredential, onClick: (XWalkTouchToFillCredential) -> Unit, position: Int) {
    // The whole card is the tap target, and it passes its own credential to onClick.
    Card(
        modifier = Modifier.padding(
            horizontal = dimensionResource(id = R.dimen.pm_bottom_dialog_entry_card_hpadding),
            vertical = dimensionResource(id = R.dimen.pm_bottom_dialog_entry_card_vpadding)
        ),
        onClick = {
            onClick(item)
        },
        shape = RoundedCornerShape(dimensionResource(id = R.dimen.pm_bottom_dialog_entry_radius)),
        backgroundColor = ASBTheme.colors.background,
        border = BorderStroke(
            dimensionResource(id = R.dimen.pm_choose_account_entry_border),
            ASBTheme.colors.onBackgroundExtraLight),
        elevation = dimensionResource(id = R.dimen.no_elevation_card),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier
                .padding(
                    horizontal = dimensionResource(id = R.dimen.pm_bottom_dialog_entry_content_hpadding),
                    vertical = dimensionResource(id = R.dimen.pm_bottom_dialog_entry_content_vpadding)
                )
                .fillMaxWidth()
        ) {
            // A fixed-size accent circle holding the username's initial, with end padding that
            // separates it from the text column.
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .padding(end = dimensionResource(id =
                    R.dimen.pm_bottom_dialog_entry_initial_box_end_padding))
                    .size(dimensionResource(id = R.dimen.pm_bottom_dialog_entry_initial_box_size))
                    .background(ASBTheme.colors.accent, CircleShape)
            ) {
                Text(
                    text = if (item.username.isNotEmpty()) {
                        // Char.uppercase() returns a String, which can be longer than one
                        // character for some letters. An empty username leaves the circle blank.
                        item.username.first().uppercase()
                    } else {
                        ""
                    },
                    style = pmChooseAccountDialogType.caption,
                    color = ASBTheme.colors.onAccent
                )
            }

            // weight(1f) gives this column all the row width left after the initial circle.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .weight(1f)
            ) {
                Text(
                    text = item.username,
                    style = pmChooseAccountDialogType.body1,
                    color = ASBTheme.colors.onSurface
                )
                // The password is masked with one "• " pair per character. A 5-character password
                // shows five bullets, each followed by a space.
                Text(
                    text = "• ".repeat(item.password.length),
                    style = pmChooseAccountDialogType.body2,
                    color = ASBTheme.colors.onSurface
                )
            }
        }
    }
}
