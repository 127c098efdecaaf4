/*
 * Forwards a speed dial chosen for removal to HomeViewModel.removeSpeedDial. The object keeps no
 * state besides the view model reference, so one instance can serve any number of calls.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.composables.home

import com.torbelix.android.fragments.main.HomeViewModel
import com.torbelix.android.speeddial.main.data.model.SpeedDial

class HomeScreenRemoveSpeedDial(private val homeVM: HomeViewModel): (SpeedDial)->Unit {
  override fun invoke(speedDial: SpeedDial) {
    homeVM.removeSpeedDial(speedDial)
  }
}
