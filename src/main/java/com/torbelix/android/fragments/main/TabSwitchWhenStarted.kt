/*
 * Waits until the owner's lifecycle reaches at least started, then takes the first value from the
 * flow. That value is cast to TabModel, and the main fragment switches to the tab's zone and id.
 */
package com.torbelix.android.fragments.main

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStarted
import com.torbelix.android.repo.main.models.Tab
import com.torbelix.android.repo.main.models.TabModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.take

class TabSwitchWhenStarted(
    private val owner: LifecycleOwner,
    private val flow: Flow<*>,
    private val fragment: MainFragment
) {
    suspend fun collectWhenStarted() {
        owner.whenStarted {
            // take(1) ends collection after the first value, so later emissions never trigger
            // another switch.
            flow.take(1).collect {
                val tab: Tab = it as TabModel
                fragment.switchTo(tab.zoneId, tab.id)
            }
        }
    }
}
