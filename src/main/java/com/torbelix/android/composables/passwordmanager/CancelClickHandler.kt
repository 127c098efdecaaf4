/*
 * Acts as a no-argument click callback for cancel, recording a UI event before popping the back
 * stack.
 */
package com.torbelix.android.composables.passwordmanager

import com.torbelix.android.fragments.main.passwordmanager.PasswordManagerViewModel

class CancelClickHandler(
    private val viewModel: PasswordManagerViewModel,
    private val popBackStack: () -> Unit
) : () -> Unit {

    override fun invoke() {
        viewModel.trackUI("cancel", "btn-cancel")
        popBackStack()
    }
}
