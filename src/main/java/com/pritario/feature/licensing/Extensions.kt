package com.pritario.feature.licensing

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

internal inline fun <T> Flow<T>.collectIn(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    crossinline action: suspend (T) -> Unit,
) = owner.lifecycleScope.launch {
    // Collection is cancelled below state and restarts from scratch on re-entering it.
    owner.repeatOnLifecycle(state) {
        collect { action(it) }
    }
}

internal inline fun Fragment.launchAndRepeatWithViewLifecycle(
    minActiveState: Lifecycle.State,
    noinline block: suspend CoroutineScope.() -> Unit,
) = viewLifecycleOwner.lifecycleScope.launch {
    // Bound to the view, not the fragment, so it stops when the view is destroyed.
    viewLifecycleOwner.lifecycle.repeatOnLifecycle(minActiveState, block)
}
