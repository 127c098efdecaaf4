package com.torbelix.android.composables.globalsettings

import android.app.Activity
import android.content.Context
import com.torbelix.android.fragments.main.settings.SettingsViewModel

/**
 * Asks the view model to reset the browser settings.
 */
internal class ResetModeAction(
    private val settingsVM: SettingsViewModel,
    private val context: Context,
    private val activity: Activity
) : () -> Unit {
    /**
     * Both the Context and the Activity go to the view model unchanged.
     */
    override fun invoke() = settingsVM.resetMode(context, activity)
}
