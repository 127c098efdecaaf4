/*
 * Handles a click on the strict profile choice. Hiding the sheet is launched in the background,
 * and the STRICT ordinal is sent to the view model at once, so the choice is applied even if the
 * hide is cancelled.
 */
package com.torbelix.android.composables.adblock

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import com.torbelix.android.adblock.AdBlockProfile
import com.torbelix.android.fragments.main.AdBlockViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class StrictProfileAction(
    private val coroutineScope: CoroutineScope,
    private val viewModel: AdBlockViewModel,
    @OptIn(ExperimentalMaterialApi::class)
    private val modalSheetState: ModalBottomSheetState
) : () -> Unit {

    @OptIn(ExperimentalMaterialApi::class)
    override fun invoke() {
        coroutineScope.launch { modalSheetState.hide() }
        viewModel.setAdBlockProfile(AdBlockProfile.STRICT.ordinal)
    }
}
