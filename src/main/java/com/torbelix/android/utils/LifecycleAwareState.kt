/*
 * Collects Compose flows only while the lifecycle owner is at least STARTED. rememberFlow wraps
 * the flow, and both collectAsStateLifecycleAware variants turn that wrapped flow into State. The
 * StateFlow variant starts from the flow's current value.
 */
package com.torbelix.android.utils

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.JvmOverloads
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

@Composable
@JvmOverloads
fun <T: R, R> Flow<T>.collectAsStateLifecycleAware(
    initial: R,
    context: CoroutineContext = EmptyCoroutineContext
): State<R> {
    return rememberFlow(this).collectAsState(initial, context)
}

@SuppressLint("StateFlowValueCalledInComposition")
@Composable
fun <T> StateFlow<T>.collectAsStateLifecycleAware(
    context: CoroutineContext = EmptyCoroutineContext
): State<T> {
    return this.collectAsStateLifecycleAware(initial = this.value, context)
}

@Composable
fun <T> rememberFlow(
    flow: Flow<T>,
    owner: LifecycleOwner = LocalLifecycleOwner.current
) : Flow<T> {
    // Keyed on flow and owner, so the wrapper survives recomposition and is rebuilt only when
    // either changes; a fresh wrapper on each recomposition would restart collection.
    return remember(flow, owner) {
        flow.flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED)
    }
}
