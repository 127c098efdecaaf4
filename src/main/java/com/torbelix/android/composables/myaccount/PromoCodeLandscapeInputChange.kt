/*
 * Text field change callback that passes each new TextFieldValue, unchanged, to the wrapped
 * onPromoCodeChange function.
 */
package com.torbelix.android.composables.myaccount

import androidx.compose.ui.text.input.TextFieldValue

class PromoCodeLandscapeInputChange(
    private val onPromoCodeChange: (TextFieldValue) -> Unit
) : (TextFieldValue) -> Unit {

    override fun invoke(newInput: TextFieldValue) {
        onPromoCodeChange(newInput)
    }

}
