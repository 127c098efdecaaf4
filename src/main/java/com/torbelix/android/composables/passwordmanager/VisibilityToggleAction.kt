package com.torbelix.android.composables.passwordmanager

import androidx.compose.runtime.MutableState

/**
 * Action responsible for toggling the visibility of a password.
 *
 * @property passwordVisibility The mutable state representing the password visibility toggle.
 */
internal class VisibilityToggleAction(
    private val passwordVisibility: MutableState<Boolean>
) : Function0<Unit> {
    override operator fun invoke() {
        // Writing the state recomposes its readers, such as the hide/show description.
        passwordVisibility.value = !passwordVisibility.value
    }
}
