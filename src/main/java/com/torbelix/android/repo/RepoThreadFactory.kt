/*
 * Thread names combine the prefix, a pool number shared by all factories and a per-factory
 * counter. For example, the second factory created with prefix "repo" names its threads repo2#1,
 * repo2#2 and so on.
 */
package com.torbelix.android.repo

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Creates non-daemon threads of maximum priority, named by prefix, pool number and thread number.
 */
class RepoThreadFactory(prefix: String) : ThreadFactory {

    private val group: ThreadGroup
    private val threadNumber = AtomicInteger(1)
    private val namePrefix: String

    init {
        val s = System.getSecurityManager()
        group = if (s != null) s.threadGroup else Thread.currentThread().threadGroup!!
        namePrefix = prefix + poolNumber.getAndIncrement() + "#"
    }

    override fun newThread(r: Runnable): Thread {

        // A stack size of 0 leaves the stack size to the VM.
        val t = Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0)
        if (t.isDaemon) t.isDaemon = false
        if (t.priority != Thread.MAX_PRIORITY) t.priority = Thread.MAX_PRIORITY

        return t

    }

    companion object {
        /**
         * Shared by every instance, so each factory gets its own pool number.
         */
        val poolNumber = AtomicInteger(1)
    }

}
