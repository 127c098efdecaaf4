/*
 * Supplies one shared, lazily created pool for AccessibilityAsyncTask; release() shuts it down and
 * drops it. With no core threads and at most one worker, tasks run one at a time, and an idle
 * worker ends after 180 seconds.
 */
package com.lanretro.accessibilityhelper;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Lazy-initialized shared Executor for AccessibilityAsyncTask
 */
public final class AccessibilityTaskExecutor {

    public static ThreadPoolExecutor executor;

    @MainThread
    @NonNull
    public static Executor get() {
        // A shut-down or terminated pool cannot take tasks, so get() replaces it.
        if ((executor == null) || executor.isShutdown() || executor.isTerminated()) {
            executor = new ThreadPoolExecutor(0, 1, 180, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(),
                    new AccessibilityTaskThreadFactory());
        }
        return executor;
    }

    @MainThread
    public static void release() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    public static class AccessibilityTaskThreadFactory implements ThreadFactory {

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "AccessibilityTaskThread");
        }
    }
}
