package com.torbelix.android.fragments.main

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits this flag to [flowCollector].
 * @return Returns the emitted flag.
 */
internal suspend fun Boolean.forwardFlag(flowCollector: FlowCollector<Boolean>) =
    apply { flowCollector.emit(this) }
