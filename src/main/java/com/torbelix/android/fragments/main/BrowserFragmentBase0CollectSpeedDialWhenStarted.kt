/*
 * Suspends until the owner's lifecycle is at least STARTED, then runs the first-speed-dial
 * collection inside that state.
 */
package com.torbelix.android.fragments.main

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStarted
import com.torbelix.android.speeddial.main.data.model.SpeedDial
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

internal class BrowserFragmentBase0CollectSpeedDialWhenStarted(
    private val owner: LifecycleOwner,
    private val flow: Flow<SpeedDial>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // whenStarted pauses the block while the lifecycle is below STARTED and cancels it when
        // the lifecycle is destroyed.
        owner.whenStarted(BrowserFragmentBase0CollectFirstSpeedDial(flow))
    }
}
