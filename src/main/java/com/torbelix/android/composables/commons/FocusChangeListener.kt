package com.torbelix.android.composables.commons

import android.view.View

/**
 * @param onFocus [Function1] receiving the new focus state.
 * @param onClear [Function1] called with an empty string when focus is lost.
 */
internal class FocusChangeListener(
    private val onFocus: Function1<Boolean, Unit>,
    private val onClear: Function1<String, Unit>,
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // The focus state is reported before the clear, so onClear("") follows onFocus(false).
        onFocus(hasFocus)
        if (!hasFocus) onClear("")
    }
}
