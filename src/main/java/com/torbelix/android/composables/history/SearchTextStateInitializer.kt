/*
 * Returns a new MutableState holding an empty TextFieldValue on each call, giving the search text
 * a blank start.
 */
package com.torbelix.android.composables.history

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue

internal object SearchTextStateInitializer: () -> MutableState<TextFieldValue> {
    override fun invoke() = mutableStateOf(TextFieldValue(""))
}
