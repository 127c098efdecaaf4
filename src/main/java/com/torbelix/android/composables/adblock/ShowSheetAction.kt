/*
 * Wraps showing the bottom sheet as a suspending call, so it must run from a coroutine, and it
 * returns once the sheet's show animation completes.
 */
package com.torbelix.android.composables.adblock

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

class ShowSheetAction(
    @OptIn(ExperimentalMaterialApi::class)
    private val modalSheetState: ModalBottomSheetState
) {

    @OptIn(ExperimentalMaterialApi::class)
    suspend fun run() {
        modalSheetState.show()
    }
}
