/*
 * Shows a confirmation dialog for deleting one exclusion entry from the anti-track settings
 * screen. The dialog holds no visibility state, so the caller decides when it appears and when it
 * closes. A back press, a tap outside and the cancel button all go to onDismissDialog. The remove
 * button only hands the entity to onRemoveItem, which leaves any closing of the dialog to the
 * caller.
 */
package com.torbelix.android.composables.antitrack.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import com.torbelix.android.antitrack.data.entity.ExclusionEntity
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.ui.theme.antiTrackSettings

/**
 * Dialog for removing exclusion content on the Settings View.
 *
 * @param   onRemoveItem      :   Lambda executed when the user clicks on the remove button
 * @param   onDismissDialog   :   Lambda executed when dismissing the dialog
 * @param   exclusionEntity   :   The exclusion item that will be removed
 */
@ExperimentalComposeUiApi
@Composable
fun AntiTrackSettingsRemoveDialog(onRemoveItem: (ExclusionEntity) -> Unit,
                                  onDismissDialog: () -> Unit,
                                  exclusionEntity: ExclusionEntity) {
    // A back press or a tap outside the dialog ends up here, so it follows the same dismiss path
    // as the cancel button.
    Dialog(onDismissRequest = { onDismissDialog() }) {
        // The background is drawn with the rounded shape, so the dialog's corners are rounded only
        // through this background shape.
        Column(modifier = Modifier
            .fillMaxWidth()
            .background(
                color = ASBTheme.colors.background,
                shape = RoundedCornerShape(dimensionResource(R.dimen.at_dialog_rounded_corners))),
            verticalArrangement = Arrangement.Top) {
            // The entry's url is passed as the format argument of the title string, so the title
            // names the exclusion being removed.
            Text(modifier = Modifier.padding(start = dimensionResource(R.dimen.at_dialog_hpadding),
                                             top = dimensionResource(R.dimen.at_settings_btn_top_padding),
                                             end = dimensionResource(R.dimen.at_dialog_hpadding),
                                             bottom = dimensionResource(R.dimen.at_dialog_remove_title_bot_padding)),
                text = stringResource(R.string.at_settings_dialog_remove_title, exclusionEntity.url),
                color = ASBTheme.colors.onBackground,
                style = antiTrackSettings.caption
            )
            // With Arrangement.End, both buttons sit against the right edge, cancel first and
            // remove last.
            Row(Modifier
                    .fillMaxWidth()
                    .padding(
                        bottom = dimensionResource(R.dimen.at_dialog_pos_neg_btn_padding),
                        end= dimensionResource(R.dimen.at_dialog_pos_neg_btn_padding)),
                horizontalArrangement = Arrangement.End,
            ) {
                // The end padding keeps a gap between the cancel and remove buttons.
                TextButton(
                    onClick = { onDismissDialog() },
                    modifier = Modifier.padding(end = dimensionResource(R.dimen.at_dialog_hpadding)),
                ) { Text(stringResource(R.string.at_settings_dialog_btn_cancel)) }

                // The entity received as a parameter is passed back unchanged, so the caller
                // decides what removing it means.
                TextButton(
                    onClick = { onRemoveItem(exclusionEntity) }
                ) { Text(stringResource(R.string.at_settings_dialog_remove_item)) }
            }
        }
    }
}
