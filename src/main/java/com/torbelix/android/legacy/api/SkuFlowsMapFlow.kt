/*
 * Maps an Int flow to a Boolean flow, and each collect re-collects upstream through
 * SkuFlowsMapCollector, yielding value > 0.
 */
package com.torbelix.android.legacy.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SkuFlowsMapFlow(private val upstream: Flow<Int>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(SkuFlowsMapCollector(collector))
    }
}
