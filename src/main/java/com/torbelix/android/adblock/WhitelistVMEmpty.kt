/*
 * Answers every WhiteListApi call with a constant: the change flow stays false, the entries flow
 * emits nothing, and the add and remove calls return a new Job without doing any work.
 */
package com.torbelix.android.adblock

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow

/**
 * Whitelist view model without a backing whitelist: every url counts as whitelisted and
 * changes are ignored.
 */
open class WhitelistVMEmpty : ViewModel(), WhiteListApi {

    /**
     * Read-only view of a MutableStateFlow that nothing else holds, so its value can never leave
     * false.
     */
    val adBlockChangeState: StateFlow<Boolean> = MutableStateFlow(false).asStateFlow()

    override fun removeFromLocalWhitelist(url: String): Job = Job()

    /**
     * Completes without emitting a list, so collectors receive no entries at all.
     */
    val whitelistEntriesFlow = flow<List<Any>> { }

    override val whitelistEntries: Flow<List<Any>>
        get() = whitelistEntriesFlow

    override val adBlockChangeFlow: Flow<Boolean>
        get() = adBlockChangeState

    override fun onDelete(entry: Any) = Unit

    override fun addToLocalWhitelist(url: String, title: String?): Job {
        return Job()
    }

    override fun isWhitelisted(url: String?): Boolean {
        return true
    }

    override fun isGlobalWhitelisted(url: String?): Boolean {
        return true
    }

    override fun isLocalWhitelisted(url: String?): Boolean {
        return true
    }

}
