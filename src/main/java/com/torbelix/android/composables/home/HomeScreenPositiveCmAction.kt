/*
 * Handles the positive choice on a cm card. It passes the fragment to the current card's
 * onPositive, then sets showCmCard to false on the notifiable view model.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.composables.home

import androidx.compose.runtime.State
import com.torbelix.android.components.cm.cards.CmCard
import com.torbelix.android.components.notifiable.NotifiableViewModel
import com.torbelix.android.fragments.main.MainContentFragment

class HomeScreenPositiveCmAction(private val fragment: MainContentFragment,
                                 private val notifiableVM: NotifiableViewModel,
                                 private val cmCardState: State<CmCard?>): ()->Unit {
  override fun invoke() {
    // The card is read when invoke runs, so this acts on whichever card the State holds at that
    // moment. If it holds null, only showCmCard is cleared.
    cmCardState.value?.onPositive(fragment)
    notifiableVM.showCmCard = false
  }
}
