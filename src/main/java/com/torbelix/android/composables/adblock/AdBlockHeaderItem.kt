/*
 * Builds the ad-block header row as an extension composable on a lazy-list item scope, so it can
 * only be called inside a LazyColumn item block. It reads the zone name from the view model and
 * passes toggles to setAdBlockOn. The switch's checked state comes from the flag given at
 * construction, so the caller must rebuild this item with the new flag for the switch to move.
 */
package com.torbelix.android.composables.adblock

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.material.ExperimentalMaterialApi

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import com.torbelix.android.fragments.main.AdBlockViewModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme

class AdBlockHeaderItem(
    private val viewModel: AdBlockViewModel,
    private val isAdblockOn: Boolean
) {

    @OptIn(ExperimentalAnimationApi::class, ExperimentalMaterialApi::class)
    @Composable
    fun LazyItemScope.AdBlockHeaderContent() {
        // Vertical padding is zero, so the row sits flush against its neighbours and only the
        // sides get the shared content inset.
        AdBlockHeader(
            modifier = Modifier
                .background(color = ASBTheme.colors.background)
                .fillMaxWidth()
                .padding(
                    horizontal = dimensionResource(R.dimen.adblock_content_side),
                    vertical = 0.dp
                ),
            zoneName = viewModel.zoneName,
            switchIsChecked = isAdblockOn,
            onSwitchCheckedChange = viewModel::setAdBlockOn
        )
    }
}
