/*
 * Shows the home screen's bottom bar by handing fixed settings to the shared BottomBar composable.
 * The bar is always enabled. The fifth slot shows the tabs icon with its localized accessibility
 * label, and tapping it runs the onBottomBarTabs callback given to the constructor.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.composables.home

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.torbelix.android.composables.commons.BottomBar
import com.torbelix.android.fragments.main.HomeViewModel
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.ui.R

class HomeScreenBottomBar(private val homeVM: HomeViewModel,
                          private val onBottomBarTabs:()->Unit,
                          private val zoneModel: State<ZoneModel?>) {
  /**
   * The tab counter is read from zoneModel.value while composing, so it is null until a zone model
   * is present. The unseen download count is passed on as the view model's flow.
   */
  @Composable
  fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) = BottomBar(
      downloadCountFlow = homeVM.unseenDownloadCount,
      bottomBarEnabled = true,
      fifthIcon = R.drawable.ic_tab_box,
      contentDescrFifthIcon = stringResource(R.string.acc_bottombar_tabs),
      tabCounter = zoneModel.value?.tabCount,
      onClickFifthIcon = onBottomBarTabs
  )
}
