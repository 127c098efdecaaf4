/*
 * Schedules and runs a single authentication request as background work. An instance holds the
 * operation, URL, delay and timestamp. enqueueWork packs these into the work input and queues a
 * unique one-time request that needs a connected network. AuthLoaderWorker then waits for the
 * repositories, rebuilds the operation from the input and loads its request URL. It turns the
 * reply into an AuthResponse with processResponse and publishes it through
 * AuthOpRequest.setResponse, together with the timestamp. The work succeeds only when that
 * response reports success.
 */
package com.torbelix.android.jobs

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.avast.android.secure.browser.mycomm.account.AuthOpNative
import com.torbelix.android.client.model.retrieveClientManager
import com.torbelix.android.jobs.AuthOpRequest.AuthResponse
import com.torbelix.android.repo.main.RepoLatch
import com.torbelix.android.request.RemoteRequestManager
import com.torbelix.android.request.RemoteResponse
import com.torbelix.android.utils.AuthOp
import com.torbelix.android.utils.Logger
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.net.HttpURLConnection
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit
import org.json.JSONObject

class AuthLoaderWorkManager(operation: AuthOp, url: String, delay: Long, timestamp: Long) {
  val authOp: AuthOp = operation
  val url: String = url
  val delayMinutes: Long = delay
  val timestamp: Long = timestamp

  val constraints: Constraints =
      Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

  fun enqueueWork(context: Context) {
    val opName = authOp.name
    // The unique name is TAG, a dash and the operation's string form, so all requests for one
    // operation share a single queue slot.
    val name: String = AuthLoaderWorkManager.TAG + "-" + authOp
    Logger.WORK.i {
      "starting one time request of [${AuthLoaderWorkManager.AuthLoaderWorker::class.java.simpleName} : ${authOp}], " + "with delay of ${delayMinutes} minutes"
    }
    val workManager: WorkManager = WorkManager.getInstance(context)
    // The request runs expedited when quota allows and as normal work otherwise. The initial delay
    // is in minutes.
    val req: OneTimeWorkRequest = OneTimeWorkRequest.Builder(AuthLoaderWorker::class.java).setExpedited(
        OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST).setConstraints(constraints)
        .addTag(AuthLoaderWorkManager.TAG).setInitialDelay(delayMinutes, TimeUnit.MINUTES)
        .setInputData(workDataOf("op" to opName, "url" to url, "timestamp" to timestamp)).build()
    // With a delay of 0, the new request replaces a pending one of the same name. With any other
    // delay, an existing pending request is kept and the new one is dropped.
    workManager.enqueueUniqueWork(
        name, if (delayMinutes == 0L) ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.KEEP, req
    )
  }

  override fun toString(): String {
    return "AUTH op ${authOp}"
  }

  @HiltWorker class AuthLoaderWorker
  @AssistedInject
  constructor(
      @Assisted appContext: Context,
      @Assisted workerParams: WorkerParameters,
      repoLatch: RepoLatch,
      requestManager: RemoteRequestManager,
      notificationProvider: NotificationProvider
  ) : SafeWorker(appContext, workerParams, notificationProvider) {
    private val requestManager: RemoteRequestManager
    private val repoLatch: RepoLatch
    val workerParams: WorkerParameters
    val appContext: Context
    // Read from the input data, defaulting to 0, and passed to AuthOpRequest.setResponse with the
    // response.
    private var inputTimestamp: Long = 0

    public override fun performWork(): Result {
      Logger.WORK.i { "[${javaClass.simpleName}] doing work" }
      // Ends as failure, so WorkManager does not retry, when the repositories are not ready.
      if (!repoLatch.awaitRepos()) {
        { "${javaClass.simpleName} result " + Result.failure() + ". Repos not ready!" }
        return Result.failure()
      }
      try {
        val op: AuthOp? = AuthOp.byName(inputData.getString("op"))
        val url: String? = inputData.getString("url")
        // An op name that byName does not resolve, or a missing URL, ends the work as failure
        // without any request.
        if (op == null || url == null) {
          return Result.failure()
        }
        inputTimestamp = inputData.getLong("timestamp", 0)
        Logger.WORK.i { "loading AUTH $url" }
        // INIT_CLIENT is sent without a token. Every other operation sends the client manager's
        // access token.
        val authToken: String? =
            if (op == AuthOpNative.INIT_CLIENT) null else retrieveClientManager().accessToken
        val remoteResponse: RemoteResponse? = requestManager.load(op.getRequestUrl(url), authToken)
        val response: AuthResponse = processResponse(op, remoteResponse)
        // Failed responses are published too, each carrying the op's error resource.
        AuthOpRequest.setResponse(response, inputTimestamp)
        val result: Result = if (response.success()) Result.success() else Result.failure()
        Logger.WORK.d { "[${javaClass.simpleName}] result $result" }
        return result
      } catch (ex: Exception) {
        { ex }
        Logger.WORK.d { "[${javaClass.simpleName}] result " + Result.failure() }
        return Result.failure()
      }
    }

    companion object {
      /**
       * Gives the op's error resource and no data for any of these: a null response, a non-200
       * status, an empty or unparsable body, a "status" other than "OK", or a "code" other than
       * 200. Otherwise it gives error 0 with the parsed JSON. For example, 200 with
       * {"status":"OK"} succeeds, while 200 with {"code":401} fails.
       */
      fun processResponse(op: AuthOp, response: RemoteResponse?): AuthResponse {
        val errorRes: Int = op.getErrorResource()
        if (response == null) {
          return AuthResponse(op, errorRes, null)
        }
        val statusCode: Int = response.statusCode
        val statusMessage: String? = response.statusMessage
        val body: String = String(response.body, StandardCharsets.UTF_8)
        Logger.WORK.i { "${statusCode} : $body" }
        val jsonData: JSONObject
        // An unparsable body becomes an empty object, which the length check below treats as a
        // failure.
        jsonData = try {
          JSONObject(body)
        } catch (e: Exception) {
          JSONObject()
        }
        // && binds tighter than ||, so each has check guards its own getString or getInt. A
        // non-numeric "code" still throws, and the worker's catch handles it.
        if (statusCode != HttpURLConnection.HTTP_OK || jsonData.length() == 0 || jsonData.has("status") && jsonData.getString(
                "status"
            ) != "OK" || jsonData.has("code") && jsonData.getInt("code") != 200
        ) {
          val msg: String = "Request failed with ${statusCode} [$statusMessage] -- $body"
          Logger.WORK.e { msg }
          return AuthResponse(op, errorRes, null)
        }
        return AuthResponse(op, 0, jsonData)
      }
    }

    // notificationProvider is used only by SafeWorker. The other dependencies are stored here for
    // performWork.
    init {
      this.appContext = appContext
      this.workerParams = workerParams
      this.repoLatch = repoLatch
      this.requestManager = requestManager
    }
  }

  companion object {
    /**
     * Used both as the work tag and as the prefix of each unique work name.
     */
    const val TAG = "auth-loader"
  }
}
