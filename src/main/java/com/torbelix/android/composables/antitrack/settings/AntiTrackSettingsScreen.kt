/*
 * Shows the anti-tracking exclusion list inside a collapsing app bar screen and lets the user add
 * or remove exclusions through dialogs. The exclusions come from AtViewModel as observed state.
 * Local saveable flags decide which dialog is open, and a saved entity records which exclusion the
 * remove dialog acts on. List clicks only set these values. The model is changed only from the
 * dialog callbacks, which then clear the state so the dialog goes away on the next recomposition.
 */
package com.torbelix.android.composables.antitrack.settings

import android.view.View
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.antitrack.data.entity.ExclusionEntity
import com.torbelix.android.composables.commons.CollapsingAppBarScreen
import com.torbelix.android.fragments.main.antitrack.AtViewModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import com.torbelix.android.utils.collectAsStateLifecycleAware

/**
 * Anti-tracking settings screen: lists the excluded domains and lets the user add or remove them.
 */
@ExperimentalComposeUiApi
@Composable
fun AntiTrackSettingsScreen(
    view: View,
    model: AtViewModel = viewModel()
) {
    CollapsingAppBarScreen(
        modifier = Modifier,
        view = view,
        appBarText = stringResource(R.string.at_settings)
    ) {
        // The delegate reads a State, so each new exclusion list the model emits recomposes the
        // column below with the current entries.
        val exclusions by model.exclusions.collectAsStateLifecycleAware()
        // Dialog visibility and the chosen entity are kept with rememberSaveable, so an open
        // dialog is restored after the screen is recreated instead of silently closing.
        var showRemoveExclusionDialog by rememberSaveable { mutableStateOf(false) }
        var showAddExclusionDialog by rememberSaveable { mutableStateOf(false) }
        var exclusionToRemove by rememberSaveable { mutableStateOf<ExclusionEntity?>(null) }

        // Fixed rows come first, in order: header, add button, section title and spacer. After
        // them comes one row per exclusion.
        LazyColumn {
            item {
                AntiTrackSettingsHeader()
            }
            item {
                Button(
                    onClick = { showAddExclusionDialog = true },
                    modifier = Modifier
                        .padding(
                            start = dimensionResource(id = R.dimen.at_settings_horizontal_padding),
                            top = dimensionResource(id = R.dimen.at_settings_btn_top_padding)
                        )
                        .testTag("add_button"),
                    shape = RoundedCornerShape(dimensionResource(id = R.dimen.at_settings_btn_radius)),
                    border = BorderStroke(
                        dimensionResource(id = R.dimen.at_settings_btn_border),
                        ASBTheme.colors.onBackground
                    ),
                    colors = ButtonDefaults.buttonColors(backgroundColor = ASBTheme.colors.brand)
                ) {
                    Text(text = stringResource(id = R.string.at_settings_add_domain))
                }
            }
            item {
                Text(
                    text = stringResource(id = R.string.at_settings_domains_header).uppercase(),
                    style = ASBTheme.typography.heading5,
                    modifier = Modifier.padding(
                        start = dimensionResource(id = R.dimen.at_settings_horizontal_padding),
                        top = dimensionResource(id = R.dimen.at_settings_item_vert_padding)
                    )
                )
            }
            item {
                Spacer(Modifier.height(dimensionResource(id = R.dimen.at_settings_item_vert_padding)))
            }
            // Each exclusion becomes its own item, and its entity is captured as `it` so the row's
            // remove callback knows which entry was tapped.
            exclusions.forEach {
                item {
                    AntiTrackSettingsItem(url = it.url) {
                        // The interaction is recorded as soon as the remove icon is tapped, before
                        // any confirmation. Nothing is removed here; this only opens the dialog
                        // for this entity.
                        model.recordInteraction(TrackedScreen.AntiTrackSettings, "ext_tracker_remove_exception", "at-settings-remove")
                        showRemoveExclusionDialog = true
                        exclusionToRemove = it
                    }
                }
            }
        }

        // Remove dialog
        if (showRemoveExclusionDialog && exclusionToRemove != null) {
            // The dialog is composed only when the flag is set and an entity is selected, which is
            // what the non-null assertion on exclusionToRemove depends on. Confirming removes the
            // entity the dialog hands back, and confirming or dismissing both reset the flag and
            // the selection so a later tap starts clean.
            AntiTrackSettingsRemoveDialog(
                onRemoveItem = {
                    model.removeExclusion(it)
                    showRemoveExclusionDialog = false
                    exclusionToRemove = null
                },
                onDismissDialog = {
                    showRemoveExclusionDialog = false
                    exclusionToRemove = null
                },
                exclusionEntity = exclusionToRemove!!
            )
        }

        // Add dialog
        if (showAddExclusionDialog) {
            // The value entered in the dialog goes to excludeUrl, and the interaction is recorded
            // only after a confirmed add. Dismissing just hides the dialog without touching the
            // model.
            AntiTrackSettingsAddDialog(
                onAddItem = {
                    model.excludeUrl(it)
                    showAddExclusionDialog = false
                    model.recordInteraction(TrackedScreen.AntiTrackSettings, "ext_tracker_add_exception", "at-settings-add")
                },
                onDismissDialog = {
                    showAddExclusionDialog = false
                }
            )
        }
    }
}
