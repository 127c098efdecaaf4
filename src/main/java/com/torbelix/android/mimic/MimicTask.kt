package com.torbelix.android.mimic

import java.util.concurrent.atomic.AtomicInteger

/**
 * A unit of work run one at a time on a manager's [MimicManager.MimicLooper].
 */
abstract class MimicTask {
    /** Sequence number shown in the looper's log lines. */
    val id = nextId.incrementAndGet()

    /** Whether the task runs now, given whether the active tunnel is connected; by default it always runs. */
    open fun preRun(isConnected: Boolean): Boolean = true

    /** @return true when done, false to have the task posted again after 100 ms. */
    abstract fun run(looperCallback: MimicManager.MimicLooper.MimicLooperCallback): Boolean

    override fun toString() = javaClass.simpleName

    private companion object {
        val nextId = AtomicInteger()
    }
}
