/*
 * Receives tab models and switches the fragment to each one, passing its zone id first and its own
 * id second.
 */
package com.torbelix.android.fragments.main

import com.torbelix.android.repo.main.models.TabModel
import kotlinx.coroutines.flow.FlowCollector

internal class SearchDeeplinkCollector(private val fragment: MainFragment) : FlowCollector<TabModel> {
    override suspend fun emit(value: TabModel) {
        value.run { fragment.switchTo(zoneId, id) }
    }
}
