/*
 * Renders a confirmation prompt for the password manager screens as a card pinned to the bottom of
 * a full-size, transparent dialog, holding a title, a message and a pair of buttons aligned to the
 * end edge. The caller controls all behavior through three callbacks. The composable keeps no
 * state of its own and never closes itself, so closing after a button press is left to the
 * caller's handlers. The device orientation is read each time this composes and narrows the card
 * in landscape.
 */
package com.torbelix.android.composables.passwordmanager

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.loginDetailsDialogType
import com.torbelix.android.ui.theme.pmOptionMessageDialog

import java.util.Locale

// A dialog showing a title, a message and a negative and a positive button
@Composable
fun PmOptionMessageDialog(
    modifier: Modifier = Modifier,
    title: String,
    message: String,
    positiveBtnText: String,
    onPositiveClick: () -> Unit,
    onNegativeClick: () -> Unit,
    onDismiss: () -> Unit
) {
    // This flag sets the card width further down: 75% of the available width in landscape and the
    // full width otherwise. It is read from the current configuration, so a rotation recomposes
    // the dialog with the new value.
    val landscape = checkLandscapeOrientation(LocalConfiguration.current)

    // A back press or a tap outside the dialog calls onDismiss. The button callbacks are separate,
    // so a caller that wants a button press to close the dialog must hide it in its own handler.
    // Setting usePlatformDefaultWidth to false lets the layout below fill the whole window instead
    // of the platform's default dialog width.
    Dialog(onDismissRequest = { onDismiss() },
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
        )
    ) {

        // The outer layout fills the window with a transparent background, so only the card is
        // visible. Its bottom padding equals the bottom bar height, which keeps the card above
        // that bar, and the second padding insets the card from every edge.
        ConstraintLayout(
            modifier = modifier
                .padding(bottom = dimensionResource(R.dimen.bottombar_height))
                .padding(all = dimensionResource(R.dimen.cm_card_padding))
                .fillMaxSize()
                .background(Color.Transparent)
        ) {

            val cmCardRef = createRef()
            // Linking both start and end to the parent centers the card horizontally. Linking only
            // the bottom pins it to the lower edge. No width constraint is set, so the card wraps
            // its content.
            Card(
                modifier = Modifier.constrainAs(cmCardRef) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                },
                shape = RoundedCornerShape(dimensionResource(R.dimen.pm_dialog_radius)),
                backgroundColor = ASBTheme.colors.surface,
                elevation = dimensionResource(R.dimen.pm_dialog_elevation),
                content = {

                    ConstraintLayout(
                        modifier = Modifier
                            .fillMaxWidth(if (landscape) 0.75f else 1f)
                            .padding(horizontal = dimensionResource(R.dimen.pass_manager_hpadding))
                    ) {

                        // The title, message and buttons stack from top to bottom, each top linked
                        // to the bottom of the previous one. fillToConstraints makes each of them
                        // span the full inner width between the horizontal paddings.
                        val (cmTitleRef, cmMsgRef, cmButtonsRef) = createRefs()

                        Text(
                            modifier = Modifier.constrainAs(cmTitleRef) {
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                                top.linkTo(parent.top)
                                width = Dimension.fillToConstraints
                            }.padding(
                                top = dimensionResource(id = R.dimen.pm_dialog_title_top_padding),
                                bottom = dimensionResource(
                                    id =
                                    R.dimen.pm_dialog_title_bottom_padding
                                )
                            ),
                            text = title,
                            color = ASBTheme.colors.onBackground,
                            style = pmOptionMessageDialog.caption
                        )
                        Text(
                            modifier = Modifier.constrainAs(cmMsgRef) {
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                                top.linkTo(cmTitleRef.bottom)
                                width = Dimension.fillToConstraints
                            }.padding(
                                bottom = dimensionResource(id = R.dimen.pass_manager_vertical_separator)
                            ),
                            text = message,
                            color = ASBTheme.colors.onBackground,
                            style = pmOptionMessageDialog.subtitle1
                        )

                        // Arrangement.End packs both buttons against the end edge, negative first
                        // and positive last. A start padding on the positive button spaces the two
                        // apart.
                        Row(
                            Modifier
                                .constrainAs(cmButtonsRef) {
                                    start.linkTo(parent.start)
                                    end.linkTo(parent.end)
                                    top.linkTo(cmMsgRef.bottom)
                                    width = Dimension.fillToConstraints
                                }
                                .padding(bottom = dimensionResource(id = R.dimen.pass_manager_padding_small)),
                            horizontalArrangement = Arrangement.End,
                        ) {
                            // The negative label comes from OptionMessageNotNowLabel, so only the
                            // positive button's text can be set by the caller.
                            TextButton(
                                modifier = Modifier,
                                onClick = {
                                    onNegativeClick()
                                },
                                content = { OptionMessageNotNowLabel() }
                            )
                            TextButton(
                                modifier = Modifier.padding(start = dimensionResource(R.dimen.pm_dialog_hpadding)),
                                onClick = {
                                    onPositiveClick()
                                },
                                content = {
                                    Text(
                                        text = positiveBtnText.uppercase(Locale.getDefault()),
                                        color = ASBTheme.colors.accent,
                                        style = loginDetailsDialogType.button
                                    )
                                }
                            )
                        }
                    }
                }
            )
        }
    }
}
