package com.torbelix.android.fragments.main

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the flag downstream and returns it unchanged.
 */
private suspend fun FlowCollector<Boolean>.emitPmOptionFlag(
    flag: Boolean,
): Boolean {
    emit(flag)
    // Reached only after emit resumes; if emit throws, nothing is returned.
    return flag
}
