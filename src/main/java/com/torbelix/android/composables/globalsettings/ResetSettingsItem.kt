/*
 * Renders the restore-defaults row as an ActionWidget with a title, a subtitle and an optional
 * left icon. A click runs a ResetModeAction, which passes both the captured context and the
 * activity to the view model's resetMode.
 */
package com.torbelix.android.composables.globalsettings

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.torbelix.android.composables.commons.widgets.ActionWidget
import com.torbelix.android.fragments.main.settings.SettingsViewModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/**
 * "Restore default Browser Settings" item. This is an ActionWidget, and it does not feature
 * an enabling Switch component.
 */
@Suppress("unused")
internal class ResetSettingsItem(
    private val displayIcons: Boolean,
    private val settingsVM: SettingsViewModel,
    private val context: Context,
    private val activity: Activity
) {
    /**
     * The icon is shown only when displayIcons is true and is tinted with the theme's onBackground
     * colour. No checked state is passed because this row triggers an action rather than showing a
     * setting's state.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    operator fun invoke(receiver: LazyItemScope) = ActionWidget(
        title = stringResource(R.string.settings_restore_default_browser_settings),
        subtitle = stringResource(R.string.settings_reset_settings),
        leftIconResource = if (displayIcons) R.drawable.ic_restore_settings else null,
        testTag = "general_restore_default",
        leftIconTint = ASBTheme.colors.onBackground,
        onClick = ResetModeAction(settingsVM, context, activity)
    )
}
