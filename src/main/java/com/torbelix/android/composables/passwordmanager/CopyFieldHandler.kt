/*
 * Wraps the view model's field copy as a one-argument function, so a composable can receive it as
 * a plain copy callback.
 */
package com.torbelix.android.composables.passwordmanager

import android.content.Context
import android.view.View
import com.torbelix.android.fragments.main.passwordmanager.PasswordManagerViewModel

class CopyFieldHandler(
    private val viewModel: PasswordManagerViewModel,
    private val view: View,
    private val context: Context
) : (String) -> Unit {

    override fun invoke(input: String) {
        // Passes false as the final flag, where CopySecretFieldHandler passes true.
        viewModel.copyField(view, context, input, false)
    }
}
