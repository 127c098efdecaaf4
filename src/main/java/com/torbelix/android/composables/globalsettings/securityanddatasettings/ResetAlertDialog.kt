/*
 * Shows a modal confirmation dialog with a logo and title, a message, and two action buttons,
 * built from caller-supplied strings and three callbacks. It holds no state of its own. Tapping
 * outside or pressing back calls onDismiss, while the buttons call onNegativeClick and
 * onPositiveClick. A ConstraintLayout places each part relative to the others: the title row at
 * top-start, the message below it, the confirm button at bottom-end, and the cancel button just
 * left of the confirm button. Orientation decides how much of the window width the dialog takes.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.globalsettings.securityanddatasettings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.ConstraintLayout
import com.torbelix.android.composables.commons.Logo
import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.BlackRippleTheme
import com.torbelix.android.ui.theme.GreenRippleTheme
import com.torbelix.android.ui.theme.alertDialogType
import java.util.Locale

@ExperimentalComposeUiApi
@Preview
@Composable
fun PreviewResetAlertDialog() {
    ASBTheme {
    }
}

/**
 * None of the callbacks removes the dialog by itself. It stays on screen while this function is
 * composed, so the caller must stop composing it, usually from inside the callbacks.
 */
@ExperimentalComposeUiApi
@Composable
fun ResetAlertDialog(
    title: String,
    message: String,
    positiveText: String,
    negativeText: String,
    onDismiss: () -> Unit,
    onNegativeClick: () -> Unit,
    onPositiveClick: () -> Unit
) {
    // Chooses the width fraction applied below: 0.6 in landscape and 0.9 otherwise. On an
    // 800dp-wide window, that is 480dp versus 720dp.
    val isLandscape = checkLandscapeOrientation(LocalConfiguration.current)
    // Turning off usePlatformDefaultWidth lets the fillMaxWidth fraction size the dialog, rather
    // than the platform's default dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth(if (isLandscape) 0.6f else 0.9f)
                .background(
                    color = ASBTheme.colors.surface,
                    shape = RoundedCornerShape(dimensionResource(id = R.dimen.reset_dialog_rounded_corner))
                )
        ) {
            // Each reference is attached to one child through constrainAs. Later links such as
            // dialogTitle.bottom and positiveButton.start resolve through these same references.
            val (dialogTitle, dialogDescription, negativeButton, positiveButton) = createRefs()
            // The locale is read once and reused for both button labels, so both get the same
            // locale-specific casing. In a Turkish locale, for example, i uppercases to a dotted
            // capital I.
            val locale = Locale.getDefault()
            // The title row has only start and top links, so it keeps its content width and is
            // pinned to the top-left corner.
            Row(
                modifier = Modifier.constrainAs(dialogTitle) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                }.padding(
                    top = dimensionResource(id = R.dimen.reset_dialog_caption_padding_top)
                ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Logo(
                    modifier = Modifier,
                    width = dimensionResource(id = R.dimen.reset_dialog_logo_size),
                    height = dimensionResource(id = R.dimen.reset_dialog_logo_size),
                    paddingStart = dimensionResource(id = R.dimen.reset_dialog_padding_start)
                )
                Text(
                    text = title,
                    modifier = Modifier.padding(
                        start = dimensionResource(id = R.dimen.reset_dialog_caption_text_padding),
                        top = 0.dp,
                        end = dimensionResource(id = R.dimen.reset_dialog_padding_end),
                        bottom = 0.dp
                    ),
                    color = ASBTheme.colors.onBackground,
                    style = alertDialogType.caption
                )
            }
            // The message is linked to both parent edges, which centres it horizontally under the
            // title row.
            Text(
                text = message,
                modifier = Modifier
                    .constrainAs(dialogDescription) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(dialogTitle.bottom)
                    }
                    .padding(
                        start = dimensionResource(id = R.dimen.reset_dialog_padding_start),
                        top = dimensionResource(id = R.dimen.reset_dialog_caption_text_padding),
                        end = dimensionResource(id = R.dimen.reset_dialog_padding_end),
                        bottom = 0.dp
                    ),
                color = ASBTheme.colors.onBackground,
                style = alertDialogType.subtitle1
            )
            // Each CompositionLocalProvider limits its ripple theme to the one button it wraps.
            // The confirm button gets the black ripple and the cancel button the green one.
            CompositionLocalProvider(LocalRippleTheme provides BlackRippleTheme) {
                // The confirm button is anchored to the end edge below the message. Its bottom
                // padding supplies the space at the dialog's bottom, since the layout wraps its
                // content height.
                Button(
                    onClick = onPositiveClick,
                    modifier = Modifier
                        .constrainAs(positiveButton) {
                            end.linkTo(parent.end)
                            top.linkTo(dialogDescription.bottom)
                        }
                        .padding(
                            start = 0.dp,
                            top = dimensionResource(id = R.dimen.reset_dialog_button_padding_top),
                            end = dimensionResource(id = R.dimen.reset_dialog_button_padding_default),
                            bottom = dimensionResource(id = R.dimen.reset_dialog_button_padding_default)
                        ),
                    shape = RoundedCornerShape(dimensionResource(id = R.dimen.reset_dialog_button_corner_shape)),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = ASBTheme.colors.brand,
                        contentColor = ASBTheme.colors.onBrand
                    )
                ) {
                    // The label is uppercased with the shared locale and padded on both sides to
                    // widen the filled button.
                    Text(
                        text = positiveText.uppercase(locale),
                        modifier = Modifier.padding(
                            start = dimensionResource(id = R.dimen.reset_dialog_button_text_padding),
                            top = 0.dp,
                            end = dimensionResource(id = R.dimen.reset_dialog_button_text_padding),
                            bottom = 0.dp
                        ),
                        color = ASBTheme.colors.onBrand
                    )
                }
            }
            CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {
                TextButton(
                    onClick = onNegativeClick,
                    modifier = Modifier
                        .constrainAs(negativeButton) {
                            // Linking the end of this button to the start of the confirm button
                            // places it immediately to its left. Both buttons link their tops to
                            // the message bottom and use the same top padding, so their tops line
                            // up.
                            end.linkTo(positiveButton.start)
                            top.linkTo(dialogDescription.bottom)
                        }
                        .padding(
                            top = dimensionResource(id = R.dimen.reset_dialog_button_padding_top),
                            bottom = dimensionResource(id = R.dimen.reset_dialog_button_padding_default)
                        ),
                    shape = RoundedCornerShape(dimensionResource(id = R.dimen.reset_dialog_button_corner_shape))
                ) {
                    Text(
                        text = negativeText.uppercase(locale),
                        color = ASBTheme.colors.onBrand
                    )
                }
            }
        }
    }
}
