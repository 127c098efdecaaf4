/*
 * Builds the sign-out sheet content in Compose for two cases. SignOutSyncOff shows a title and a
 * description. SignOutSyncOn shows the same layout with its own texts, plus a clear-data checkbox
 * row. Both end with CancelOrSignOut, which puts the cancel and sign-out actions at the end of a
 * row and hands taps to the caller's lambdas. The only state kept here is a remembered interaction
 * source; the checkbox value arrives as clearAllData and changes leave through onCheckedChange, so
 * the caller owns that value.
 */
package com.torbelix.android.composables.myaccount

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import com.torbelix.android.composables.commons.ClickableText
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.manageSyncType

/**
 * Sheet used when sync is off; it has no checkbox, so signing out carries no clear-data choice.
 */
@Composable
fun SignOutSyncOff (
    onClickCancel: () -> Unit,
    onClickConfirm: () -> Unit
){

    Column(
        modifier = Modifier
            .padding(all = dimensionResource(id = R.dimen.myaccount_content_side)),
        verticalArrangement = Arrangement.Top
    ) {

        Text(
            modifier = Modifier
                .padding(bottom = dimensionResource(id = R.dimen.myaccount_content_side)),
            text = stringResource(id = R.string.signout_dialog_title),
            color = ASBTheme.colors.onBackground,
            style = manageSyncType.h1
        )

        Text(
            text = stringResource(id = R.string.signout_dialog_free_desc),
            color = ASBTheme.colors.onBackground,
            style = manageSyncType.h2
        )

        // Placed last in the Column, which is top-arranged, so the actions sit below the
        // description.
        CancelOrSignOut(onClickCancel, onClickConfirm)
    }
}


/**
 * Sheet used when sync is on; clearAllData drives the checkbox and is never stored here.
 */
@Composable
fun SignOutSyncOn (
    onClickCancel: () -> Unit,
    onClickConfirm: () -> Unit,
    clearAllData: Boolean,
    onCheckedChange: (Boolean) -> Unit
){

    Column(
        modifier = Modifier
            .padding(all = dimensionResource(id = R.dimen.myaccount_content_side)),
        verticalArrangement = Arrangement.Top
    ) {

        Text(
            modifier = Modifier
                .padding(bottom = dimensionResource(id = R.dimen.myaccount_content_side)),
            text = stringResource(id = R.string.signout_sync_dialog_title),
            color = ASBTheme.colors.onBackground,
            style = manageSyncType.h1
        )

        Text(
            text = stringResource(id = R.string.signout_sync_dialog_free_desc),
            color = ASBTheme.colors.onBackground,
            style = manageSyncType.h2
        )

        // The row's top padding separates the checkbox row from the description text above it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = dimensionResource(id = R.dimen.manage_sync_sheet_checkbox_top_padding)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {

            // Remembered so the same source survives recomposition; the label's clickable shares
            // it with the Checkbox.
            val interactionSource = remember { MutableInteractionSource() }
            // Both the box and its label call onCheckedChange with the current clearAllData value.
            // The box only shows a new state once the caller passes a different clearAllData back
            // in.
            Checkbox(
                checked = clearAllData,
                onCheckedChange = { onCheckedChange(clearAllData) },
                modifier = Modifier
                    .size(dimensionResource(id = R.dimen.manage_sync_sheet_checkbox_size)),
                interactionSource = interactionSource,
                colors = CheckboxDefaults.colors(
                    checkedColor = ASBTheme.colors.accent,
                    uncheckedColor = ASBTheme.colors.onBackgroundDisabled,
                    checkmarkColor = ASBTheme.colors.background
                )
            )

            // Makes the label a second tap target. Because it shares the Checkbox's interaction
            // source, its presses go into the source the Checkbox watches, while indication = null
            // keeps the label from drawing its own press effect.
            Text(
                modifier = Modifier
                    .padding(start = dimensionResource(id = R.dimen.myaccount_content_side))
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        enabled = true,
                        onClick = { onCheckedChange(clearAllData) },
                    ),
                text = stringResource(id = R.string.signout_sync_clear_data),
                color = ASBTheme.colors.onBackground,
                style = manageSyncType.button
            )
        }

        CancelOrSignOut(onClickCancel, onClickConfirm)
    }
}


/**
 * Shared by both sheets so their action rows look and behave the same.
 */
@Composable
fun CancelOrSignOut(
    onClickCancel: () -> Unit,
    onClickConfirm: () -> Unit
) {

    // Arrangement.End pushes both actions to the trailing edge, with cancel placed before
    // sign-out.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = dimensionResource(id = R.dimen.manage_sync_sheet_top_padding)),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Arguments are positional, so their order must match ClickableText's parameter list. The
        // two calls differ only in the string resource and the callback.
        ClickableText(
            R.string.btn_cancel,
            Modifier,
            Alignment.Start,
            manageSyncType.h3,
            ASBTheme.colors.onBackground,
            TextDecoration.None,
            true,
            Modifier,
            onClickCancel
        )

        ClickableText(
            R.string.signout_dialog_signout,
            Modifier,
            Alignment.Start,
            manageSyncType.h3,
            ASBTheme.colors.onBackground,
            TextDecoration.None,
            true,
            Modifier,
            onClickConfirm
        )
    }

}
