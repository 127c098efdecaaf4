package com.torbelix.android.fragments.main

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Collects every value of the flow in the owner's lifecycle scope while the owner is at least STARTED; collection
 * stops when it is stopped and starts again, from a fresh collection, on the next start.
 */
fun <T> Flow<T>.collectLifecycleAware(owner: LifecycleOwner, onCollect: suspend (T) -> Unit): Job =
    owner.lifecycleScope.launch {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            collect { onCollect(it) }
        }
    }
