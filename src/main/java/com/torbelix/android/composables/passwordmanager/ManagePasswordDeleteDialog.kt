/*
 * Shows a confirmation dialog for deleting a saved password: a title, a body text and two text
 * buttons. Every user action goes back to the caller through three callbacks: a dismiss request
 * goes to onDismiss, Cancel to onNegativeClick and Delete to onPositiveClick. The dialog holds no
 * state, so it stays on screen until the caller stops composing it. A ConstraintLayout places the
 * title at top-start and the description below it, with Delete at the right edge and Cancel just
 * to its left. A preview renders it inside ASBTheme with empty callbacks.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is an error-level deprecation in the served Compose material 1.7
package com.torbelix.android.composables.passwordmanager

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.ConstraintLayout
import com.torbelix.android.composables.utils.checkLandscapeOrientation
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.GreenRippleTheme
import com.torbelix.android.ui.theme.loginDetailsDialogType

@ExperimentalComposeUiApi
@Composable

fun ManagePasswordDeleteDialog(onDismiss: () -> Unit,
                               onNegativeClick: () -> Unit,
                               onPositiveClick: () -> Unit) {
    // The orientation decides the width fraction applied to the layout below.
    val isLandscape = checkLandscapeOrientation(configuration = LocalConfiguration.current)
    // With usePlatformDefaultWidth set to false, the platform's default dialog width no longer
    // applies, so the fillMaxWidth fraction sets the width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // For example, in landscape the dialog takes 0.6 of the available width, and in portrait
        // it takes 0.9.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth(if(isLandscape) 0.6f else 0.9f)
                .background(ASBTheme.colors.surface, RoundedCornerShape(dimensionResource(R.dimen.pm_dialog_radius)))) {
            // The four refs are destructured in order, and each is bound to one child through
            // constrainAs.
            val (dialogTitle, dialogDescription, positiveButon, negativeButton) = createRefs()
            Text(
                stringResource(R.string.pass_manager_delete_saved_password),
                modifier = Modifier
                    .constrainAs(dialogTitle) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                    }
                    .padding(start = dimensionResource(R.dimen.pm_dialog_hpadding),
                        end = dimensionResource(R.dimen.pm_dialog_hpadding),
                        top = dimensionResource(R.dimen.pm_dialog_title_top_padding)),
                style = loginDetailsDialogType.body1,
                color = ASBTheme.colors.onBackground
            )
            Text(
                stringResource(R.string.pass_manager_delete_login_details_body),
                modifier = Modifier
                    .constrainAs(dialogDescription) {
                        // Linking both start and end to the parent lets the description span the
                        // dialog under the title, while the title is pinned only to the start.
                        top.linkTo(dialogTitle.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .padding(start = dimensionResource(R.dimen.pm_dialog_hpadding),
                        end = dimensionResource(R.dimen.pm_dialog_hpadding),
                        top = dimensionResource(R.dimen.pm_dialog_title_bottom_padding)),
                style = loginDetailsDialogType.body2,
                color = ASBTheme.colors.onBackground
            )
            // The green ripple applies only to the two buttons inside this provider, not to the
            // texts above.
            CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {
                TextButton(onClick = onPositiveClick,
                    shape = RoundedCornerShape(dimensionResource(R.dimen.pass_manager_btn_radius)),
                    modifier = Modifier
                        .constrainAs(positiveButon) {
                            // Delete sits at the right edge, and its end padding keeps it off the
                            // dialog's border.
                            end.linkTo(parent.end)
                            top.linkTo(dialogDescription.bottom)
                        }
                        .padding(bottom = dimensionResource(R.dimen.pass_manager_no_padding),
                            top = dimensionResource(R.dimen.pass_manager_vertical_separator),
                            end = dimensionResource(R.dimen.pm_dialog_button_separator))
                ) {
                    Text(stringResource(R.string.pass_manager_delete))
                }

                TextButton(onClick = onNegativeClick,
                    shape = RoundedCornerShape(dimensionResource(R.dimen.pass_manager_btn_radius)),
                    modifier = Modifier
                        .constrainAs(negativeButton) {
                            // Cancel's end is tied to Delete's start, so Cancel always sits left
                            // of Delete. Both tops follow the description, which keeps the buttons
                            // in one row.
                            end.linkTo(positiveButon.start)
                            top.linkTo(dialogDescription.bottom)
                        }
                        .padding(
                            top = dimensionResource(R.dimen.pass_manager_vertical_separator))
                ) {
                    Text(stringResource(R.string.cmn_cancel))
                }
            }
        }
    }
}

@ExperimentalComposeUiApi
@Preview
@Composable
fun PreviewLoginDetailsDialog() {
    ASBTheme {
        // The trailing lambda fills onPositiveClick, and the first two fill onDismiss and
        // onNegativeClick.
        ManagePasswordDeleteDialog({}, { }) { }
    }
}
