/*
 * Routes work onto a fixed set of shared executors: two single-thread executors (disk and sync),
 * two five-thread pools (async and network), and one that posts to the Android main thread. The
 * launch methods wrap the matching executor in a coroutine dispatcher and start the block there
 * without returning a handle. The getters expose the raw executors or fresh dispatcher wrappers
 * over them. All paths share the one pool held by this object.
 */
package com.torbelix.android.utils

import android.os.Handler
import android.os.Looper

import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.asCoroutineDispatcher

object AppExecutor {

    /**
     * Built once when the object is first used, so every caller shares the same threads.
     */
    private val pools = ExecutorPool()

    @JvmStatic
    fun launchOnAsyncThread(f: () -> Any) {
        // A new scope is made on each call and its Job is dropped, so callers cannot cancel or
        // wait for this work.
        CoroutineScope(asyncThreadDispatcher()).launch {
            f()
        }
    }

    @JvmStatic
    fun launchOnDiskIO(f: () -> Unit) {
        CoroutineScope(diskIODispatcher()).launch {
            f()
        }
    }

    @JvmStatic
    fun launchOnMainThread(f: () -> Any) {
        CoroutineScope(mainThreadDispatcher()).launch {
            f()
        }
    }

    @JvmStatic
    fun launchOnNetworkIO(f: () -> Any) {
        CoroutineScope(networkIODispatcher()).launch {
            f()
        }
    }

    @JvmStatic
    fun launchOnSyncThread(f: () -> Any) {
        CoroutineScope(syncThreadDispatcher()).launch {
            f()
        }
    }

    /**
     * The Runnable overloads let Java callers pass plain runnables and route them the same way as
     * the function versions.
     */
    @JvmStatic
    fun launchOnAsyncThread(f: Runnable) {
        CoroutineScope(asyncThreadDispatcher()).launch {
            f.run()
        }
    }

    @JvmStatic
    fun launchOnDiskIO(f: Runnable) {
        CoroutineScope(diskIODispatcher()).launch {
            f.run()
        }
    }

    @JvmStatic
    fun launchOnMainThread(f: Runnable) {
        CoroutineScope(mainThreadDispatcher()).launch {
            f.run()
        }
    }

    @JvmStatic
    fun launchOnNetworkIO(f: Runnable) {
        CoroutineScope(networkIODispatcher()).launch {
            f.run()
        }
    }

    @JvmStatic
    fun launchOnSyncThread(f: Runnable) {
        CoroutineScope(syncThreadDispatcher()).launch {
            f.run()
        }
    }

    @JvmStatic
    fun asyncThread(): Executor = pools.asyncExecutor

    @JvmStatic
    fun asyncThreadDispatcher(): CoroutineDispatcher = pools.asyncExecutor.asCoroutineDispatcher()

    @JvmStatic
    fun diskIO(): Executor = pools.diskExecutor

    @JvmStatic
    fun diskIODispatcher(): CoroutineDispatcher = pools.diskExecutor.asCoroutineDispatcher()

    @JvmStatic
    fun launchOnDispatcherIO(f: () -> Any) {
        // Runs on the coroutine library's shared IO pool, not on any executor in this pool.
        CoroutineScope(Dispatchers.IO).launch {
            f()
        }
    }

    @JvmStatic
    fun mainThread(): Executor = pools.mainExecutor

    @JvmStatic
    fun mainThreadDispatcher(): CoroutineDispatcher = pools.mainExecutor.asCoroutineDispatcher()

    @JvmStatic
    fun networkIO(): Executor = pools.networkExecutor

    @JvmStatic
    fun networkIODispatcher(): CoroutineDispatcher = pools.networkExecutor.asCoroutineDispatcher()

    @JvmStatic
    fun syncThread(): Executor = pools.syncExecutor

    @JvmStatic
    fun syncThreadDispatcher(): CoroutineDispatcher = pools.syncExecutor.asCoroutineDispatcher()

    class ExecutorPool {

        // With a single thread, disk tasks run one at a time in the order they were submitted; the
        // same holds for sync.
        val diskExecutor: Executor = Executors.newSingleThreadExecutor(NamedThreadFactory("disk"))
        val syncExecutor: Executor = Executors.newSingleThreadExecutor(NamedThreadFactory("sync"))
        // At most five tasks run at once; any extra tasks wait in the queue.
        val asyncExecutor: Executor = Executors.newFixedThreadPool(5, NamedThreadFactory("asyn"))
        val networkExecutor: Executor = Executors.newFixedThreadPool(5, NamedThreadFactory("net_"))
        val mainExecutor: Executor = MainThreadExecutor()

        class NamedThreadFactory(name: String) : ThreadFactory {

            // Starts at 1, so the disk factory names its threads "disk#1", then "disk#2". The
            // atomic increment keeps names unique when threads are created concurrently.
            private val counter = AtomicInteger(1)

            private val namePrefix = name

            override fun newThread(r: Runnable): Thread {
                val threadName = String.format("%s#%s", namePrefix, counter.getAndIncrement())
                return Thread(r, threadName)
            }
        }

        class MainThreadExecutor : Executor {

            private val handler: Handler = Handler(Looper.getMainLooper())

            override fun execute(command: Runnable) {
                // The command is always queued to run later on the main thread, even when the
                // caller is already on it.
                handler.post(command)
            }
        }
    }
}
