/*
 * Wraps the view model's field copy as a one-argument function, for fields copied with the secret
 * flag set.
 */
package com.torbelix.android.composables.passwordmanager

import android.content.Context
import android.view.View
import com.torbelix.android.fragments.main.passwordmanager.PasswordManagerViewModel

class CopySecretFieldHandler(
    private val viewModel: PasswordManagerViewModel,
    private val view: View,
    private val context: Context
) : (String) -> Unit {

    override fun invoke(input: String) {
        // Same call as CopyFieldHandler except the final flag is true.
        viewModel.copyField(view, context, input, true)
    }
}
