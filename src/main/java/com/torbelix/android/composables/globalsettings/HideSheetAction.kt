/*
 * Callback that hides a modal bottom sheet by launching the suspending hide in the given scope, so
 * invoke returns without waiting.
 */
package com.torbelix.android.composables.globalsettings

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class HideSheetAction(
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState,
) : () -> Unit {
    override fun invoke() {
        scope.launch { hideBottomSheet(state) }
    }
}
