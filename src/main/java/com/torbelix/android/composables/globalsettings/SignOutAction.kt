/*
 * Callback that starts sign-out tagged with the Settings screen, without clearing data or hiding
 * any bottom sheet.
 */
package com.torbelix.android.composables.globalsettings

import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.fragments.main.settings.MyAccountViewModel

internal class SignOutAction(
    private val myAccountViewModel: MyAccountViewModel,
) : () -> Unit {
    override fun invoke() {
        myAccountViewModel.signOutAsync(TrackedScreen.Settings)
    }
}
