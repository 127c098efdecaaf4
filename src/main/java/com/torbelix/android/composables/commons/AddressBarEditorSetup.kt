/*
 * Configures the embedded AddressBarEditor each time it is passed to this function object, which
 * the address bar layout supplies as the AndroidView update step. It applies the theme and hint
 * colours, places any pending suggestion with the cursor at its end, and wires action, focus and
 * text listeners that forward to the caller's callbacks. When the bar is on the NTP and
 * focusAddressBar is set, the editor takes focus and the soft keyboard is requested.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.composables.commons

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.torbelix.android.components.AppBarTheme
import com.torbelix.android.components.addressbar.AddressBarEditor
import com.torbelix.android.ui.R

internal class AddressBarEditorSetup(
    private val context: Context,
    private val zoneId: Long,
    private val addressbarContentColor: Color,
    private val suggestionAddressBarValue: String,
    private val usedOnNtp: Boolean,
    private val focusAddressBar: Boolean,
    private val onSearch: (TextView?, Int, KeyEvent?) -> Unit,
    private val onAddressBarFocusChanged: (hasFocus: Boolean) -> Unit,
    private val onAddressBarValueChanged: (addressBarValue: String) -> Unit,
    private val clearSuggestionAddressBarValue: () -> Unit
) : (AddressBarEditor) -> Unit {
    override fun invoke(addressBarEditor: AddressBarEditor) {
        // setup address bar editor colors and text
        addressBarEditor.setThemeColor(
            context.getColor(R.color.surface),
            if (zoneId == 2L) {
                AppBarTheme.DARK
            } else {
                AppBarTheme.LIGHT
            }
        )
        addressBarEditor.setHintTextColor(addressbarContentColor.toArgb())
        // An empty suggestion leaves the current text untouched; a suggestion such as "abc"
        // replaces the text, and setSelection(3) puts the cursor after its last character.
        if (suggestionAddressBarValue.isNotEmpty()) {
            addressBarEditor.setText(suggestionAddressBarValue)
            addressBarEditor.setSelection(suggestionAddressBarValue.length)
        }
        addressBarEditor.setOnEditorActionListener(EditorActionListener(onSearch, addressBarEditor))
        addressBarEditor.onFocusChangeListener =
            FocusChangeListener(onAddressBarFocusChanged, onAddressBarValueChanged)

        // address bar editor custom clear icon
        if (addressBarEditor.clearIcon != null) {
            addressBarEditor.clearIcon?.setBounds(
                0, 0, addressBarEditor.clearIcon!!.intrinsicWidth,
                addressBarEditor.clearIcon!!.intrinsicHeight
            )
        }
        // Visibility follows the text present now, which includes a suggestion applied just above.
        addressBarEditor.setClearIconVisible(addressBarEditor.text.toString().isNotEmpty())
        addressBarEditor.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?, start: Int, before: Int, count: Int
                ) {
                    // Each edit forwards the full text and clears the suggestion, so once that
                    // cleared value flows back, a later run skips the setText above and leaves the
                    // typed text alone.
                    val newInputValue = s.toString()
                    onAddressBarValueChanged(newInputValue)
                    clearSuggestionAddressBarValue()
                }
            }
        )

        // address bar editor gets focus when editing the address on the NTP
        if (usedOnNtp && focusAddressBar) {
            addressBarEditor.apply {
                // Focusable-in-touch-mode must be true for requestFocus to succeed while the
                // device is in touch mode.
                isFocusableInTouchMode = true
                requestFocus()
                // The qualified this selects the class's context property, because inside apply an
                // unqualified context would resolve to the editor view's own context.
                val imm =
                    this@AddressBarEditorSetup.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }
}
