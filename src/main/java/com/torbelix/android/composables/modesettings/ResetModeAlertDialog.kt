/*
 * Shows a modal reset-confirmation dialog built from the caller's title, message and two button
 * labels, and hands each user action back through the three callbacks without holding any state of
 * its own. A ConstraintLayout stacks a logo-and-title row, the message and a button row, each
 * anchored to the one above it. The positive button is pinned to the right edge and the negative
 * one is chained to its left. Each button sits inside its own ripple-theme provider, and a preview
 * at the end renders the dialog with sample strings and no-op callbacks.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.modesettings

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
import androidx.compose.ui.res.stringResource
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

/**
 * Alert dialog of the Reset Mode Screen with a title, a message and a positive and a negative button.
 */
@ExperimentalComposeUiApi
@Composable
fun ResetModeAlertDialog(
    title: String,
    message: String,
    positiveText: String,
    negativeText: String,
    onDismiss: () -> Unit,
    onNegativeClick: () -> Unit,
    onPositiveClick: () -> Unit
) {
    // Read once per composition, so rotating the device recomposes the dialog and re-picks the
    // width fraction below.
    val landscapeOrientation = checkLandscapeOrientation(configuration = LocalConfiguration.current)
    // With default DialogProperties, a back press or a tap outside calls onDismiss. onDismiss is
    // separate from onNegativeClick, so the caller must handle both paths.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // usePlatformDefaultWidth = false is what lets this fraction decide the width. For
        // example, a screen 1000 px wide gives a 600 px dialog in landscape and 900 px in
        // portrait.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth(if (landscapeOrientation) 0.6f else 0.9f)
                .background(
                    color = ASBTheme.colors.background,
                    shape = RoundedCornerShape(dimensionResource(R.dimen.reset_dialog_rounded_corner))
                )
        ) {
            // The four references are destructured in order, and each is bound to one child
            // through constrainAs. Reordering this list without updating those calls would swap
            // the anchors.
            val (
                dialogTitle, dialogDescription, negativeButton, positiveButton
            ) = createRefs()
            // Only the start and top edges are constrained, so the title row hugs the top-left
            // corner. The logo's own start padding gives the left inset.
            Row(
                modifier = Modifier
                    .constrainAs(dialogTitle) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                    }
                    .padding(
                        top = dimensionResource(R.dimen.reset_dialog_caption_padding_top)
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Logo(
                    modifier = Modifier,
                    height = dimensionResource(R.dimen.reset_dialog_logo_size),
                    width = dimensionResource(R.dimen.reset_dialog_logo_size),
                    paddingStart = dimensionResource(R.dimen.reset_dialog_padding_start)
                )
                // Only this text carries an end padding, which keeps a long title from running
                // into the dialog's right edge.
                Text(
                    text = title,
                    modifier = Modifier
                        .padding(
                            start = dimensionResource(R.dimen.reset_dialog_caption_text_padding),
                            end = dimensionResource(R.dimen.reset_dialog_padding_end)
                        ),
                    color = ASBTheme.colors.onBackground,
                    style = alertDialogType.caption
                )
            }
            // Constraining both the start and end edges to the parent centres the message
            // horizontally when it is narrower than the dialog. The top link places it under the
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
                        start = dimensionResource(R.dimen.reset_dialog_padding_start),
                        top = dimensionResource(R.dimen.reset_dialog_caption_text_padding),
                        end = dimensionResource(R.dimen.reset_dialog_padding_end)
                    ),
                color = ASBTheme.colors.onBackground,
                style = alertDialogType.subtitle1
            )
            // The provider scopes BlackRippleTheme to this button alone, so the negative button
            // below can use a different ripple.
            CompositionLocalProvider(LocalRippleTheme provides BlackRippleTheme) {
                // Padding is applied after constrainAs, so the end and bottom insets fall inside
                // the constrained box. Nothing links to the parent's bottom, so this bottom
                // padding is what separates the buttons from the dialog's lower edge.
                Button(
                    onClick = { onPositiveClick() },
                    modifier = Modifier
                        .constrainAs(positiveButton) {
                            end.linkTo(parent.end)
                            top.linkTo(dialogDescription.bottom)
                        }
                        .padding(
                            top = dimensionResource(R.dimen.reset_dialog_button_padding_top),
                            end = dimensionResource(R.dimen.reset_dialog_button_padding_default),
                            bottom = dimensionResource(R.dimen.reset_dialog_button_padding_default)
                        ),
                    shape = RoundedCornerShape(dimensionResource(R.dimen.reset_dialog_button_corner_shape)),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = ASBTheme.colors.brand,
                        contentColor = ASBTheme.colors.background
                    )
                ) {
                    // Case mapping follows the device locale, so "okay" becomes "OKAY". Under a
                    // Turkish locale, a lowercase i maps to a dotted capital İ.
                    Text(
                        text = positiveText.uppercase(Locale.getDefault()),
                        modifier = Modifier
                            .padding(
                                start = dimensionResource(R.dimen.reset_dialog_button_text_padding),
                                end = dimensionResource(R.dimen.reset_dialog_button_text_padding)
                            ),
                        color = ASBTheme.colors.background
                    )
                }
            }
            // GreenRippleTheme applies only within this block, so the negative button's press
            // feedback differs from the positive button's.
            CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {
                TextButton(
                    onClick = { onNegativeClick() },
                    modifier = Modifier
                        .constrainAs(negativeButton) {
                            // Linking to the positive button's start keeps the negative button
                            // directly to its left, whatever the width of either label. Its zero
                            // start and end padding adds no gap of its own.
                            end.linkTo(positiveButton.start)
                            top.linkTo(dialogDescription.bottom)
                        }
                        .padding(
                            start = 0.dp,
                            top = dimensionResource(R.dimen.reset_dialog_button_padding_top),
                            end = 0.dp,
                            bottom = dimensionResource(R.dimen.reset_dialog_button_padding_default)
                        ),
                    shape = RoundedCornerShape(dimensionResource(R.dimen.reset_dialog_button_corner_shape))
                ) {
                    // Uses the same locale-dependent uppercasing as the positive label, so both
                    // buttons follow the same casing rules.
                    Text(
                        text = negativeText.uppercase(Locale.getDefault()),
                        color = ASBTheme.colors.onBackground
                    )
                }
            }
        }
    }
}

/**
 * The preview needs the same opt-in annotation as the dialog it calls. It passes empty lambdas, so
 * pressing a button in the preview does nothing.
 */
@ExperimentalComposeUiApi
@Composable
@Preview
fun ResetModelAlertDialogPreview() {
    ResetModeAlertDialog(
        title = stringResource(R.string.dlg_title_deletezone),
        message = stringResource(R.string.dlg_body_deletezone),
        positiveText = stringResource(R.string.okay),
        negativeText = stringResource(R.string.btn_cancel),
        onDismiss = {},
        onNegativeClick = {},
        onPositiveClick = {}
    )
}
