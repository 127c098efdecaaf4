/*
 * Waits until the owner reaches STARTED, then takes only the first tab the flow emits and asks the
 * fragment's content switcher to show that tab by its zoneId and id. A null first emission ends
 * collection with no switch.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.fragments.main

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStarted
import com.torbelix.android.repo.main.models.TabModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.take

internal suspend fun collectFirstTabWhenStarted(
    owner: LifecycleOwner, flow: Flow<TabModel?>, fragment: HomeFragment
) {
    owner.whenStarted {
        flow.take(1).collect {
            it?.let {
                fragment.run {
                    // The parent fragment is looked up only while contentSwitcher is unset and
                    // then kept for later calls. If the parent is null, the safe call below skips
                    // switching.
                    if (contentSwitcher == null) (parentFragment as MainContentFragment.ContentSwitcher?).let {
                        contentSwitcher = it
                    }
                    contentSwitcher?.switchTo(it.zoneId, it.id)
                }
            }
        }
    }
}
