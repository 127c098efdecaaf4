/*
 * Suspends until the given sheet state's hide call returns.
 */
package com.torbelix.android.composables.adblock

import androidx.compose.material.ModalBottomSheetState

internal suspend fun hideModalSheet(modalSheetState: ModalBottomSheetState) {
    modalSheetState.hide()
}
