/*
 * Suspends until the given modal bottom sheet has finished hiding.
 */
package com.torbelix.android.composables.globalsettings

import androidx.compose.material.ModalBottomSheetState

internal suspend fun hideBottomSheet(state: ModalBottomSheetState) = state.hide()
