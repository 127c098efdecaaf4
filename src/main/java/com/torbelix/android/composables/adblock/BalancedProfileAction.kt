/*
 * Handles a click on the balanced profile choice. It launches the sheet's hide in the given
 * coroutine scope and, without waiting for the animation, passes the BALANCED enum ordinal to the
 * view model.
 */
package com.torbelix.android.composables.adblock

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import com.torbelix.android.adblock.AdBlockProfile
import com.torbelix.android.fragments.main.AdBlockViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BalancedProfileAction(
    private val coroutineScope: CoroutineScope,
    private val viewModel: AdBlockViewModel,
    @OptIn(ExperimentalMaterialApi::class)
    private val modalSheetState: ModalBottomSheetState
) : () -> Unit {

    @OptIn(ExperimentalMaterialApi::class)
    override fun invoke() {
        coroutineScope.launch { modalSheetState.hide() }
        viewModel.setAdBlockProfile(AdBlockProfile.BALANCED.ordinal)
    }
}
