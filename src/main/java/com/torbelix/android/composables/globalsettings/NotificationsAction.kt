package com.torbelix.android.composables.globalsettings

import android.content.Context
import com.torbelix.android.fragments.main.settings.SettingsViewModel

/**
 * Hands a click on the notifications item over to the view model.
 */
internal class NotificationsAction(
    private val settingsVM: SettingsViewModel,
    private val context: Context
) : () -> Unit {
    /**
     * Passes the context along; the view model decides what a click does.
     */
    override fun invoke() = settingsVM.onNotifications(context)
}
