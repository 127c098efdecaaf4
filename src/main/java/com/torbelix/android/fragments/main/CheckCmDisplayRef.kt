/*
 * Wraps a HomeFragment as a (Boolean, CmCard) -> Unit callback, so displayCmCard can be passed
 * around; invoking it forwards both arguments unchanged to the fragment.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.fragments.main

import com.torbelix.android.components.cm.cards.CmCard

internal class CheckCmDisplayRef(private val fragment: HomeFragment) : (Boolean, CmCard) -> Unit {
    override fun invoke(firstRun: Boolean, cmCard: CmCard) {
        fragment.displayCmCard(firstRun, cmCard)
    }
}
