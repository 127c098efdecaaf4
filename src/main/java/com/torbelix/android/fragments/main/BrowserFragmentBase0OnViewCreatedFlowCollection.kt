/*
 * Collects an integer flow into the view-created collector, stopping at the next emission once the
 * coroutine is cancelled.
 */
package com.torbelix.android.fragments.main

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable

internal class BrowserFragmentBase0OnViewCreatedFlowCollection (
    private val flow: Flow<Int>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // cancellable() checks for cancellation on each emission, so a flow that never suspends
        // still stops promptly.
        flow.cancellable().collect(BrowserFragmentBase0OnViewCreatedCollector())
    }
}
