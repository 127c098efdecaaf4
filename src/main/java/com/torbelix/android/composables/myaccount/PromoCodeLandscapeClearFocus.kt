/*
 * Keyboard action callback that ignores the action scope and only clears focus through the
 * supplied FocusManager.
 */
package com.torbelix.android.composables.myaccount

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager

class PromoCodeLandscapeClearFocus(
    private val focusManager: FocusManager
) : (KeyboardActionScope) -> Unit {

    override fun invoke(keyboardActionScope: KeyboardActionScope) {
        focusManager.clearFocus()
    }

}
