/*
 * Renders the notifications row as a SwitchWidget with no icon and with description text in the
 * secondary colour. A switch event changes no stored flag; it goes to NotificationsAction, which
 * calls the view model's onNotifications with the captured context.
 */
package com.torbelix.android.composables.globalsettings

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.torbelix.android.composables.commons.widgets.SwitchWidget
import com.torbelix.android.fragments.main.settings.SettingsViewModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

/**
 * Notifications settings item. This is a SwitchWidget that is always shown unchecked.
 */
@Suppress("unused")
internal class NotificationsSwitchItem(
    private val settingsVM: SettingsViewModel,
    private val context: Context,
) {
    /**
     * The checked value is the constant false, so the switch's look never reflects what
     * onNotifications does. Identical on and off descriptions keep the subtitle fixed as well.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    operator fun invoke(receiver: LazyItemScope) =
        SwitchWidget(
            title = stringResource(R.string.settings_notifications),
            descriptionOn = stringResource(R.string.settings_notifications_subtitle),
            descriptionOff = stringResource(R.string.settings_notifications_subtitle),
            switchChecked = false,
            descriptionTextColor = ASBTheme.colors.onBackgroundSecondary,
            testTag = "general_notifications",
            onSwitch = NotificationsAction(settingsVM, context)
        )
}
