package com.torbelix.android.composables.passwordmanager

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Show dialog state.
 */
internal val ManagePasswordScreenShowDialogState: () -> MutableState<Boolean> = {
    mutableStateOf(false)
}
