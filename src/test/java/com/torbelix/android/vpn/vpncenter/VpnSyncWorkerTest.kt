/*
 * Runs VpnSyncWorker directly, outside WorkManager, with hand-built WorkerParameters and a
 * repository that records each call, and checks the Result for a first attempt, a second attempt
 * and a request without an api value. VpnSyncTestApp implements the Hilt component manager, so
 * injection lookups resolve to an entry point whose vpnSync returns a new VpnSyncImpl while its
 * three other members throw.
 */
package com.torbelix.android.vpn.vpncenter

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker.Result
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.workDataOf
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.lang.reflect.Proxy
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

class VpnSyncTestApp : Application(), GeneratedComponentManager<Any> {
    override fun generatedComponent(): Any = object : VpnSyncEntryPoint, GeneratedComponent {
        override fun vpnSync(): VpnSync = VpnSyncImpl()
        // Any use of these three ends the test with UnsupportedOperationException, so the worker
        // may reach only VpnSync through the entry point.
        override fun fastestManager() = throw UnsupportedOperationException()
        override fun fastestVpnRepository() = throw UnsupportedOperationException()
        override fun vpnCenterRepository() = throw UnsupportedOperationException()
    }
}

/** The VPN center sync of this build (no VPN center server) retries once, then gives up. */
@RunWith(RobolectricTestRunner::class)
@Config(application = VpnSyncTestApp::class)
class VpnSyncWorkerTest {
    private val calls = mutableListOf<String>()
    /**
     * A dynamic proxy implements VpnCenterRepository by recording each method name and returning
     * null, so an empty calls list shows the worker never called the repository.
     */
    private val repository = Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(VpnCenterRepository::class.java)
    ) { _, method, _ -> calls += method.name; null } as VpnCenterRepository

    /**
     * A null api builds input data without the "api" key; attempt becomes the run attempt count
     * the worker sees.
     */
    private fun run(api: Int?, attempt: Int): Result {
        val data = if (api == null) workDataOf() else workDataOf("api" to api)
        // Runnable::run and a task executor over it run everything on the calling thread, and the
        // progress and foreground updaters throw, so any attempt to report progress or go
        // foreground fails the test.
        val params = WorkerParameters(UUID.randomUUID(), data, emptyList(), WorkerParameters.RuntimeExtras(),
            attempt, 0, Runnable::run, WorkManagerTaskExecutor(Runnable::run), WorkerFactory.getDefaultWorkerFactory(),
            object : ProgressUpdater {
                override fun updateProgress(context: Context, id: UUID, data: Data) = throw UnsupportedOperationException()
            },
            object : ForegroundUpdater {
                override fun setForegroundAsync(context: Context, id: UUID, info: ForegroundInfo) = throw UnsupportedOperationException()
            })
        // runBlocking waits on the test thread for the suspending doWork to finish.
        return runBlocking { VpnSyncWorker(ApplicationProvider.getApplicationContext(), params, repository).doWork() }
    }

    @Test
    fun failedReloadRetriesOnceAndNeverMarksInitialized() {
        // Attempt 0 expects retry and attempt 1 failure, so the worker gives up after a single
        // retry.
        assertEquals(Result.retry(), run(VpnSyncWorkManager.instant().api, 0))
        assertEquals(Result.failure(), run(VpnSyncWorkManager.instant().api, 1))
        // a request without its api fails at once
        assertEquals(Result.failure(), run(null, 0))
        assertTrue(calls.isEmpty())
    }
}
