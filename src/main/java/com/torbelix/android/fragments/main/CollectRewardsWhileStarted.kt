/*
 * Collects unprocessed rewards each time the owner enters STARTED and stops when it falls below
 * that state. Every reward is handed to a HomeFragmentOnViewCreatedCollector built for the
 * fragment.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.fragments.main

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.torbelix.android.reward.repo.UnprocessedRewardEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable

internal suspend fun collectRewardsWhileStarted(owner: LifecycleOwner, flow: Flow<UnprocessedRewardEntity>, fragment: HomeFragment) {
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // cancellable() checks for cancellation before each emission, so a lifecycle stop ends
        // collection promptly.
        flow.cancellable().collect(HomeFragmentOnViewCreatedCollector(fragment))
    }
}
