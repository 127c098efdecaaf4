/*
 * Records a cancel UI event on the password manager view model, then pops the back stack, as a
 * no-argument click handler.
 */
package com.torbelix.android.composables.passwordmanager

import com.torbelix.android.fragments.main.passwordmanager.PasswordManagerViewModel

internal class ManagePasswordCancelAction(
    private val viewModel: PasswordManagerViewModel,
    private val popBackStack: () -> Unit
) : (() -> Unit) {

    override fun invoke() {
        viewModel.trackUI(
            "cancel",
            "btn-cancel"
        )
        popBackStack.invoke()
    }
}
