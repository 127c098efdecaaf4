/*
 * Handles each reward emitted to it. A null value does nothing further. A reward first triggers
 * navigation, but only when BrandedNavigator supplies a direction for it. Whether or not that
 * happens, the reward is then handed to the home view model for processing.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.fragments.main

import com.torbelix.android.reward.repo.UnprocessedRewardEntity
import com.torbelix.android.utils.BrandedNavigator

import kotlinx.coroutines.flow.FlowCollector

class HomeFragmentOnViewCreatedCollector<T>(private val fragment: HomeFragment) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val reward = value as UnprocessedRewardEntity?
        HomeFragmentOnViewCreatedAction(reward)
        reward?.let {
            BrandedNavigator.getDirectionForUnprocessedReward(it)?.let(fragment::navigate)
            fragment.homeViewModel.processReward(it)
        }
    }
}
