/*
 * Schedules a weekly background job that asks the content API whether a newer autocomplete graph
 * exists and, if so, downloads it. AutocompleteSyncWorkManager builds and enqueues the periodic
 * request, and WorkManager later runs AutocompleteSyncWorker. The worker waits for the
 * repositories, fetches the autocomplete descriptor and compares it with the versions kept in
 * default shared preferences. Dawgutils receives the worker itself as the download callback. On
 * success the stored graph version is raised and AutoCompleteController is handed the new graphs.
 */
package com.torbelix.android.jobs

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.preference.PreferenceManager
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.torbelix.android.repo.main.RepoLatch
import com.torbelix.android.repo.props.GlobalPropsRepository
import com.torbelix.android.request.HttpMethod
import com.torbelix.android.request.RemoteRequestManager
import com.torbelix.android.request.RemoteResponse
import com.torbelix.android.utils.DnsUtils
import com.torbelix.android.utils.LinkManager
import com.torbelix.android.utils.Logger
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dawgutils.Dawg
import dawgutils.Dawgutils
import dawgutils.GrapObtainFeedback
import dawgutils.QuickDawg
import dawgutils.QuickDawgCompact
import org.json.JSONObject
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit

/**
 * Holds the repeat period, in hours, that enqueueWork passes to the periodic request.
 */
class AutocompleteSyncWorkManager(private val repeatInterval: Long) {
    /**
     * The second setRequiredNetworkType call replaces the first, so the job only runs on an
     * unmetered network.
     */
    private val constraints: Constraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .setRequiredNetworkType(NetworkType.UNMETERED)
        .build()

    fun enqueueWork(context: Context) {
        val timeUnit = TimeUnit.HOURS
        Logger.WORK.i {
            "starting periodic request of [${AutocompleteSyncWorker::class.java.simpleName}], " +
                    "$repeatInterval times every ${timeUnit.name}"
        }
        val instance = WorkManager.getInstance(context)
        // The one-hour flex lets WorkManager start each run anywhere in the final hour of the
        // period, for example between hour 167 and hour 168.
        val workRequest: PeriodicWorkRequest =
            PeriodicWorkRequest.Builder(
                AutocompleteSyncWorker::class.java,
                repeatInterval, timeUnit,
                1, timeUnit
            )
                .setConstraints(constraints)
                .addTag(TAG)
                .build()
        // KEEP leaves an already enqueued job under this tag untouched, so calling enqueueWork
        // again on each start neither resets its timer nor adds a duplicate.
        instance.enqueueUniquePeriodicWork(
            TAG,
            ExistingPeriodicWorkPolicy.KEEP,
            workRequest
        )
    }

    override fun toString(): String {
        return "$TAG job"
    }

    @HiltWorker
    class AutocompleteSyncWorker @AssistedInject constructor(
        @Assisted val appContext: Context,
        @Assisted val workerParams: WorkerParameters,
        private val repoLatch: RepoLatch,
        private val globalPropsRepository: GlobalPropsRepository,
        private val requestManager: RemoteRequestManager,
        notificationProvider: NotificationProvider
    ) : SafeWorker(appContext, workerParams, notificationProvider),
        GrapObtainFeedback,
        AutoCompleteController.DawgParser {

        // Starts downloading a newer graph when the server offers one for the current library version.
        private fun processResponse(
            response: RemoteResponse?
        ) {
            if (response == null) return
            val statusCode = response.statusCode
            val statusMessage = response.statusMessage
            val body = String(response.body)
            Logger.WORK.i { "$statusCode : $body" };
            { "autocomplete response: $body" }
            // Malformed JSON, or a missing "status" or "code" field, throws here or in the check
            // below; performWork catches it and reports failure.
            val entireResponse = JSONObject(body)
            val data = entireResponse.optJSONObject("data")
            // A download is considered only when HTTP 200, status "OK", code 200 and an
            // "autocomplete" object all agree; anything else is logged as an error.
            if (statusCode == HttpURLConnection.HTTP_OK && data != null && "OK" == entireResponse.getString("status") &&
                200 == entireResponse.getInt("code") && data.has("autocomplete")
            ) {
                val autoCompleteObject = data.getJSONObject("autocomplete")
                val lv = autoCompleteObject.getInt("lib_version")
                val remoteGraphVersion = autoCompleteObject.getInt("graph_version")
                val dl = autoCompleteObject.getString("download")
                val sha = autoCompleteObject.getString("sha")
                val defaults = PreferenceManager.getDefaultSharedPreferences(
                    applicationContext
                )
                // These defaults mean that with nothing stored the local library counts as version
                // 1 and any remote graph version of 0 or more counts as newer.
                val currentLocalVersion = defaults.getInt("acc.libVersion", 1)
                val currentGraphVersion = defaults.getInt("acc.graphVersion", -1)
                Logger.WORK.d {
                    "Graph data parsing lv[$lv] gv[$remoteGraphVersion]/[$currentGraphVersion] dl[" +
                            "$dl] sha[$sha]"
                }
                // Example: remote lv 3 with local 3, and remote graph 12 against local 11, starts
                // a download. A library-version mismatch skips the update however new the graph
                // is.
                if (lv == currentLocalVersion && remoteGraphVersion > currentGraphVersion) {
                    // The download runs through Dawgutils with this worker as the callback, so the
                    // outcome arrives in onGraphObtainSuccess or onGraphObtainFailed.
                    Dawgutils.remoteObtainGraph(dl, sha, DnsUtils.dnsData, this)
                }
            } else {
                Logger.WORK.e {
                    "Request failed with $statusCode [$statusMessage] -- $body"
                }
            }
        }

        override fun performWork(): ListenableWorker.Result {
            Logger.WORK.i { "[${this::class.java.simpleName}] doing work" }
            // If the repositories never become ready, the worker stops before any network call,
            // because the installation id used in the URL comes from them.
            if (!repoLatch.awaitRepos()) {
                { "${this::class.java.simpleName} needs to stop, repos not ready!" }
                return ListenableWorker.Result.failure()
            }
            Logger.WORK.w { "pulling product tiers!" }
            return try {
                // The installation id is sent as device_key so the server can pick the descriptor
                // for this device.
                val url = LinkManager.current().GET_API + "api/content/v1/autocomplete?device_key=" +
                        globalPropsRepository.getInstallationId()
                val remoteResponse = requestManager.load(url, method = HttpMethod.GET)
                processResponse(remoteResponse)
                ListenableWorker.Result.failure()
            } catch (ex: Exception) {
                { ex }
                ListenableWorker.Result.failure()
            }.also { Logger.WORK.d { "[${this::class.java.simpleName}] result $it" } }
        }

        override fun onGraphObtainSuccess(
            quickDawg: QuickDawg,
            quickDawgCompact: QuickDawgCompact,
            graphVersion: Long
        ) {
            val defaults = PreferenceManager.getDefaultSharedPreferences(
                applicationContext
            )
            // The Long version is narrowed with toInt to fit the Int preference that
            // processResponse reads back.
            defaults.edit()
                .putInt("acc.graphVersion", graphVersion.toInt())
                .apply()
            readStaticAsset(applicationContext);
            { "onGraphObtainSuccess: ATNET -- Graph obtained from remote" }
            // The controller is notified only if an instance exists; otherwise only the stored
            // version changes.
            AutoCompleteController.instance?.onGraphUpdated(
                quickDawg,
                quickDawgCompact,
                graphVersion
            );
            { "onGraphObtainSuccess: ATNET -- Graph stored in private chunks" }
        }

        override fun onGraphObtainFailed(reason: String) {
            { "onGraphObtainFailed: ATNET -- Graph could not be obtained -- $reason" }
        }

        /**
         * Records the graph version of a completed Dawg, so the next sync compares against it.
         */
        override fun onCompleted(dawg: Dawg) {
            PreferenceManager.getDefaultSharedPreferences(applicationContext).edit()
                .putInt("acc.graphVersion", dawg.graphv.toInt())
                .apply()
        }

        companion object
    }

    companion object {
        const val TAG = "sync-autocomplete"

        /**
         * 168 hours makes the sync run once a week.
         */
        fun scheduled(): AutocompleteSyncWorkManager = AutocompleteSyncWorkManager(168L)
    }
}
