/*
 * Forwards a speed dial list, which may be null, to HomeViewModel.filterSpeedDials and returns its
 * result unchanged. That result is a list whose entries may be null, paired with an Int, and the
 * view model computes both.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.composables.home

import com.torbelix.android.fragments.main.HomeViewModel
import com.torbelix.android.speeddial.main.data.model.SpeedDial

class HomeScreenFilterSpeedDials(
  private val homeVM: HomeViewModel
): (List<SpeedDial>?)->Pair<List<SpeedDial?>, Int> {
  override fun invoke(speedDials: List<SpeedDial>?): Pair<List<SpeedDial?>, Int> {
    return homeVM.filterSpeedDials(speedDials)
  }
}
