package com.torbelix.android.composables.myaccount

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Creates the initial text field error state of the sync encryption sheet.
 */
fun passTextError(): MutableState<Boolean> {
    // Starts as false, so no error shows before the user types.
    return mutableStateOf(false)
}
