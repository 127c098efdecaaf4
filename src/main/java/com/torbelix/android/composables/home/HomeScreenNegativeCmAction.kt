/*
 * Handles the negative choice on a cm card. It reads the current card from the State at call time,
 * runs its onNegative action, then sets showCmCard to false on the notifiable view model.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.composables.home

import androidx.compose.runtime.State
import com.torbelix.android.components.cm.cards.CmCard
import com.torbelix.android.components.notifiable.NotifiableViewModel

class HomeScreenNegativeCmAction(private val notifiableVM: NotifiableViewModel,
                                 private val cmCardState: State<CmCard?>): ()->Unit {
  override fun invoke() {
    // When the State holds no card, the ?. call skips onNegative, but the flag below is still
    // cleared.
    cmCardState.value?.onNegative()
    notifiableVM.showCmCard = false
  }
}
