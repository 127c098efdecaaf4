/*
 * Creates a new error-flag state, false at start, on each call.
 */
package com.torbelix.android.composables.dns

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object DnsEditorScreenErrorState : Function0<MutableState<Boolean>> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
