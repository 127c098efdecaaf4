/*
 * Forwards each text-field value change straight to the supplied onPromoCodeChange callback,
 * unchanged.
 */
package com.torbelix.android.composables.myaccount

import androidx.compose.ui.text.input.TextFieldValue

internal class PromoCodeInputChange(
    private val onPromoCodeChange: (TextFieldValue) -> Unit
): (TextFieldValue) -> Unit {
    override fun invoke(newInput: TextFieldValue) {
        onPromoCodeChange(newInput)
    }
}
