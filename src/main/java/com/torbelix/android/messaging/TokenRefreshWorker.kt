/*
 * Runs as a background job that asks the reward manager for a messaging token and turns it into a
 * messenger setup saved to the repository. Input data supplies an access token and a PEM public
 * key under the companion keys. The key bytes are used to verify the token and read its user_id,
 * channel and exp claims. Any exception while decoding is logged, and null is saved instead.
 */
package com.torbelix.android.messaging

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.torbelix.android.reward.RewardManager
import com.torbelix.android.utils.Logger
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import gotentacrypto.Gotentacrypto
import java.nio.charset.StandardCharsets
import java.util.Date

@HiltWorker
class TokenRefreshWorker @AssistedInject constructor(
    @Assisted val appContext: Context,
    @Assisted val workerParams: WorkerParameters,
    val repository: MessagingRepository,
    private val rewardsManager: RewardManager
) : Worker(appContext, workerParams) {

    /**
     * TAG names the unique periodic work, and the DATA keys must match those written into the
     * request's input data when it is enqueued.
     */
    companion object {
        // work identifier used in order to prevent multiple simultaneously fetches
        const val TAG = "token-refresh"
        // input data to provide
        const val DATA_TOKEN = "com.torbelix.android.messaging.AccessToken"
        const val DATA_CERT = "com.torbelix.android.messaging.AuthCert"
    }

    override fun doWork(): Result {
        Logger.WORK.i { "[${javaClass.simpleName}] doing work" }
        // read params
        val accessToken: String? = workerParams.inputData.getString(DATA_TOKEN)
        val cert: String = workerParams.inputData.getString(DATA_CERT) ?: ""
        // start request of message token
        rewardsManager.refreshMessagingToken(accessToken) { messagingToken ->
            if (messagingToken == null) {
                Logger.MESSAGING.e { "failed loading message token" }
            } else {
                Logger.MESSAGING.i { "success loading messaging token:\n$messagingToken" }
                // extract messenger setup from the token
                val messengerSetup = try {
                    val certBytes = cert.toByteArray(StandardCharsets.UTF_8)
                    // The token is checked against the given public key before any claim is read,
                    // so a token that fails verification throws into the catch below.
                    val claims = Gotentacrypto.jwtVerify(certBytes, messagingToken)
                    val userId = claims.getClaim("user_id").integer()
                    val secret = claims.getClaim("channel").string()
                    // exp is read as seconds and converted to milliseconds, e.g. 1700000000
                    // becomes 1700000000000.
                    val epochExpiry = claims.getClaim("exp").integer() * 1000L // expiry in millis
                    val expiresAt = Date(epochExpiry).time
                    var name = ""
                    if (name.isBlank()) {
                        // The name falls back to "private#" plus the user id, e.g. user 42 gives
                        // "private#42".
                        name = "private#$userId"
                    }
                    val setup = MessengerSetup(userId, messagingToken, expiresAt, secret, name)
                    Logger.REWARD.d { "messaging token decoded: $setup" }
                    setup
                } catch (e: Exception) {
                    Logger.REWARD.et(throwable = { e })
                    null
                }
                // This also runs when decoding failed, passing null to the repository.
                repository.saveMessengerSetup(messengerSetup)
            }
        }
        var result = Result.success()
        if (result is Result.Failure) {
            // retry once in case of failure
            result = if (workerParams.runAttemptCount == 1) Result.retry() else Result.failure()
        }
        Logger.WORK.d { "[${javaClass.simpleName}] result $result" }
        return result
    }
}
