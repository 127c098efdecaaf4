package com.torbelix.android.composables.home

import androidx.compose.runtime.MutableState

/**
 * Click handler of a card's negative button: hides the card, then runs the negative action.
 */
internal class ShouldHideOnClick(
    private val onNegativeAction: () -> Unit,
    private val shouldHide: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        shouldHide.value = true
        onNegativeAction()
    }
}
