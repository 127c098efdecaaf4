package com.torbelix.android.composables.myaccount

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * An action to hide the bottom sheet using a coroutine scope.
 * @param coroutineScope The coroutine scope in which to launch the coroutine.
 * @param bottomSheetState The state of the bottom sheet to be hidden.
 */
class HideBottomSheetAction(
    private val coroutineScope: CoroutineScope,
    private val bottomSheetState: ModalBottomSheetState
) : () -> Unit {

    /**
     * Hide the bottom sheet by launching a coroutine in the provided coroutine scope.
     */
    override fun invoke() {
        // hide() suspends, so it is launched; this returns before the sheet has finished hiding.
        coroutineScope.launch { bottomSheetState.hide() }
    }

}
