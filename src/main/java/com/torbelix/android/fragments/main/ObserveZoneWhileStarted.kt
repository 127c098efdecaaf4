/*
 * Passes every zone emission, null included, to the fragment's onZoneChanged while the owner is at
 * least STARTED. Collection restarts on each return to STARTED, and the call suspends until the
 * owner is destroyed.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.fragments.main

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.torbelix.android.repo.main.models.ZoneModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable

internal suspend fun observeZoneWhileStarted(
    owner: LifecycleOwner, flow: Flow<ZoneModel?>, fragment: HomeFragment
) {
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        flow.cancellable().collect { fragment.onZoneChanged(it) }
    }
}
