/*
 * Creates the agent and opens or closes it as the Boolean flow from state emits true or false.
 * Collection runs in the process lifecycle scope and, through repeatOnLifecycle, restarts each
 * time the app process reaches STARTED and stops when it falls below.
 */
package com.torbelix.android.webshield

import android.content.Context

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import dagger.hilt.android.qualifiers.ApplicationContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable

class WebShieldManagerImpl(
    @ApplicationContext context: Context,
    override val state: WebShieldState
): WebShieldManager {
    override val paidFeature: Boolean get() = false
    override val available: Boolean = true
    override val agent: WebShieldAgentImpl? = if (available) WebShieldAgentImpl(context) else null

    private suspend fun collectState(flow: Flow<Boolean>) {
        flow
            .cancellable()
            .collect { isEnabled ->
                CoroutineScope(Dispatchers.IO).launch {
                    when (isEnabled) {
                        true -> agent?.openAgent()
                        else -> agent?.closeAgent()
                    }
                }
            }
    }

    init {
        if (available) {
            val flow = state.flow
            ProcessLifecycleOwner.get().let { owner ->
                owner.lifecycleScope.launch {
                    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        collectState(flow)
                    }
                }
            }
        }
    }
}
