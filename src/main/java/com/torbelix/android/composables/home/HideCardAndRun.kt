package com.torbelix.android.composables.home

import androidx.compose.runtime.MutableState

/**
 * Click handler of a card's positive button: hides the card, then runs the positive action.
 */
internal class HideCardAndRun(
    private val onPositiveAction: () -> Unit,
    private val shouldHide: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        shouldHide.value = true
        onPositiveAction()
    }
}
