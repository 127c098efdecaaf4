/*
 * Maps a SkuState flow to a Boolean flow: each collect re-collects upstream through
 * IsPurchasedMapCollector, which emits the purchased flag.
 */
package com.torbelix.android.legacy.api

import com.torbelix.android.legacy.api.LegacyBillingApiImpl.SkuState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IsPurchasedFlow(private val upstream: Flow<SkuState>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(IsPurchasedMapCollector(collector))
    }
}
