/*
 * Copies updates from a flow of CmCard pairs into a ComposeView, first storing each pair's flag
 * and card on the base. Collection runs inside repeatOnLifecycle, so it stops when the owner drops
 * below STARTED and restarts with a fresh collection when the owner is started again.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.torbelix.android.components.cm.cards.CmCard
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable

internal class CmCardsCollector(
  private val owner: LifecycleOwner,
  private val cmCardFlow: Flow<Pair<Boolean?, CmCard?>?>,
  private val base: BrowserFragmentBase0,
  private val cmCardView: ComposeView
  ) {
    // Updates the card view while the owner is at least started
    internal suspend fun collect() {
      owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        cmCardFlow.cancellable().collect { pair: Pair<Boolean?, CmCard?>? ->
          if (pair != null) {
            base.showCmCard = pair.first
            base.cmCard = pair.second
            // A card is drawn only if the flag is exactly true, with null counting as false, and
            // the card and its cardData are non-null. In every other case the view is cleared.
            if (base.showCmCard == true && base.cmCard != null && base.cmCard?.cardData!=null) {
              cmCardView.setContent { CmCardsThemeContent(base)() }
            } else {
              cmCardView.setContent {}
            }
          }
        }
      }
    }
  }
