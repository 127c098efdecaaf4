package com.torbelix.android.composables.passwordmanager

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/**
 * Handler responsible for managing focus changes on a text input field.
 *
 * @param isFocused A mutable state that tracks whether the text input is focused.
 */
internal class FocusChangeHandler(
    private val isFocused: MutableState<Boolean>
) : Function1<@ParameterName("focusState") FocusState, Unit> {
    /**
     * hasFocus is also true when a child of the field holds focus, so the state stays true then.
     */
    override operator fun invoke(focusState: FocusState) {
        isFocused.value = focusState.hasFocus
    }
}
