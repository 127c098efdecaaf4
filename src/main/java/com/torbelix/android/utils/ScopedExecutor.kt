package com.torbelix.android.utils

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * [Executor] wrapper with shutdown functionality - after a call to [shutdown]
 * no new tasks are taken and pending ones are skipped
 */
class ScopedExecutor(val executor: Executor) : Executor {
    private val shutdownRequested = AtomicBoolean()

    override fun execute(command: Runnable) {
        // The flag is checked twice. This check rejects new tasks, and the check inside the
        // wrapper skips tasks queued before shutdown that have not started yet. A task that is
        // already running still finishes.
        if (shutdownRequested.get()) return
        executor.execute {
            if (!shutdownRequested.get()) command.run()
        }
    }

    fun shutdown() = shutdownRequested.set(true)
}
