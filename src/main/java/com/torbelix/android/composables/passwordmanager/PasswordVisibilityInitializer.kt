/*
 * Supplies the initial visibility state, a fresh observable Boolean that starts false on each
 * call.
 */
package com.torbelix.android.composables.passwordmanager

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal class PasswordVisibilityInitializer : (() -> MutableState<Boolean>) {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
