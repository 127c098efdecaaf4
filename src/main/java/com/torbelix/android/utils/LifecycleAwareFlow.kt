package com.torbelix.android.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.whenStarted
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

/**
 * Collect the first value of the flow in the owner's lifecycle scope each time this owner reaches the Lifecycle.State.STARTED state
 * Automatically cancelled when moved into the Lifecycle.State.STOPPED state
 */
fun <T> Flow<T>.collectOnceLifecycleAware(owner: LifecycleOwner, onCollect: suspend (T) -> Unit): Job {
    // Runs until the owner is destroyed or the returned Job is cancelled.
    return owner.lifecycleScope.launch {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) { // Repeat block whenever the lifecycle go back to the STARTED state; cancel the launched flow when lifecycle pushes to STOPPED.
            // take(1) applies per start, so onCollect can run again after every stop and start,
            // each time on a fresh collection of the flow.
            take(1).collect {
                onCollect(it)
            }
        }
    }
}

/**
 * Collect the first value of the flow in the owner's lifecycle scope once this owner is at least in the Lifecycle.State.STARTED state
 * Execution is paused while the owner is below the Lifecycle.State.STARTED state and resumes when it is started again
 */
fun <T> Flow<T>.collectSingleLifecycleAware(owner: LifecycleOwner, onCollect: suspend (T) -> Unit): Job {
    return owner.lifecycleScope.launch {
        // Unlike repeatOnLifecycle, this block runs only once; below STARTED it is paused rather
        // than restarted, so at most one value is delivered.
        owner.whenStarted {
            take(1).collect {
                onCollect(it)
            }
        }
    }
}

/**
 * Collect every value of the flow in the owner's lifecycle scope while this owner is at least in the Lifecycle.State.STARTED state
 * Collection is cancelled when the owner moves below Lifecycle.State.STARTED and starts again when it is started again
 */
fun <T> Flow<T>.collectLifecycleAware(owner: LifecycleOwner, onCollect: suspend (T) -> Unit): Job {
    return owner.lifecycleScope.launch {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            collect {
                onCollect(it)
            }
        }
    }
}
