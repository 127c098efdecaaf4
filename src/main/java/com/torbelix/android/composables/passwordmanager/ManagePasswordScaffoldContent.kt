/*
 * Builds the top app bar for the manage-password screen. The back icon runs the cancel action. The
 * delete icon only sets showDialog to true, leaving the dialog itself to whatever composable
 * observes that shared state.
 */
package com.torbelix.android.composables.passwordmanager

import androidx.compose.material.IconButton
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.torbelix.android.fragments.main.passwordmanager.PasswordManagerViewModel
import com.torbelix.android.ui.theme.ASBTheme
import me.onebone.toolbar.CollapsingToolbarScope

class ManagePasswordScaffoldContent(
    private val viewModel: PasswordManagerViewModel,
    private val popBackStack: () -> Unit,
    private val showDialog: MutableState<Boolean>
){

    // Top app bar shown in the collapsing toolbar
    @Composable
    operator fun invoke(scope: CollapsingToolbarScope) {
        TopAppBar(
            title = { ManagePasswordScreenTitle() },
            navigationIcon = { IconButton(onClick = { ManagePasswordCancelAction(viewModel, popBackStack)() }) {
                ManagePasswordBackIcon()
            }},
            actions = { IconButton(onClick = {showDialog.value = true}) { ManagePasswordDeleteIcon()  } },
            backgroundColor = ASBTheme.colors.surface
        )
    }
}
