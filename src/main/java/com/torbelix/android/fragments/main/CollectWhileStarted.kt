@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class, com.google.accompanist.pager.ExperimentalPagerApi::class)
package com.torbelix.android.fragments.main

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable

/**
 * Collects the given [Flow] while the owner's lifecycle is at least STARTED.
 * Uses [NeedsPassphraseCollector] for processing each emission.
 */
suspend fun <T> collectWhileStarted(owner: LifecycleOwner, flow: Flow<T>, fragment: MainContentFragment) {
    // Leaving STARTED cancels this block, and the next start runs it again, so the flow is
    // collected again from the beginning.
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        flow
            .cancellable()
            .collect(NeedsPassphraseCollector(fragment))
    }
}
