/*
 * No-op TextFieldValue callback that the preview passes as onPromoCodeChange, so typing changes
 * nothing.
 */
package com.torbelix.android.composables.myaccount

import androidx.compose.ui.text.input.TextFieldValue

internal object PromoCodePreviewInputChange : (TextFieldValue) -> Unit {
    override fun invoke(newInput: TextFieldValue) {
        // noop
    }
}
