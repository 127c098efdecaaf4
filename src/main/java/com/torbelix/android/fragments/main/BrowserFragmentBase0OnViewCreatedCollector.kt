/*
 * Collects nullable integers, replacing null with zero before passing the value on.
 */
package com.torbelix.android.fragments.main

import kotlinx.coroutines.flow.FlowCollector

internal class BrowserFragmentBase0OnViewCreatedCollector : FlowCollector<Int?> {
    override suspend fun emit(value: Int?) {
        // Example: an emitted null becomes 0, while 5 stays 5.
        val i = value ?: 0
        BrowserFragmentBase0OnViewCreatedValue(i)
    }
}
