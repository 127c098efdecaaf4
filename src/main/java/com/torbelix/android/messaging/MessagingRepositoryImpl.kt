package com.torbelix.android.messaging

import com.torbelix.android.repo.IoDispatcher
import com.torbelix.android.utils.BrandedAppConstants
import com.torbelix.android.utils.Logger
import com.torbelix.android.utils.MESSAGING_ENABLED
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

/** Implementation of [MessagingRepository]. */
class MessagingRepositoryImpl @Inject constructor(val dao: MessagingDao,
    val refreshManager: TokenRefreshWorkManager,
    @IoDispatcher val ioDispatcher: CoroutineDispatcher): MessagingRepository {
  /**
   * Load the messenger setup, shared on the IO dispatcher while subscribed.
   *
   * @return shared flow [SharedFlow] of the messenger setup
   */
  override fun loadMessengerSetup(): SharedFlow<MessengerSetup?> = dao
      .loadMessengerSetup()
      .shareIn(CoroutineScope(ioDispatcher), SharingStarted.WhileSubscribed(), 0)

  /** Retrieves the last message timestamp from Room database. */
  override fun getLastTimestamp(): Float = dao.getLastTimestamp()

  /**
   * Enqueues a periodic (daily) token refresh work request.
   *
   * @param accessToken optional token handed to the refresh work
   */
  override fun reloadSetup(accessToken: String?) {
    // With messaging disabled nothing is scheduled; the call only logs and returns.
    if (!BrandedAppConstants.MESSAGING_ENABLED) {
      Logger.MESSAGING.e { "Messaging not enabled for Acme brand!" }
      return
    }
    // Repeats once a day; accessToken is passed on unchanged, null included.
    refreshManager.enqueuePeriodicWork(accessToken, 1, TimeUnit.DAYS)
  }

  /**
   * Saves the last message timestamp on the IO dispatcher.
   *
   * @param timestamp the timestamp to store
   */
  override fun saveLastTimestamp(timestamp: Float?) {
    // Same gate as reloadSetup: disabled means the timestamp is dropped, not stored.
    if (!BrandedAppConstants.MESSAGING_ENABLED) {
      Logger.MESSAGING.e { "Messaging not enabled for Acme brand!" }
      return
    }
    // A fresh scope per call, so the write is not cancelled with the caller and its completion or
    // failure is never reported back.
    CoroutineScope(ioDispatcher).launch {
      dao.saveLastTimestamp(timestamp)
    }
  }

  /**
   * Saves the messenger setup on the IO dispatcher.
   *
   * @param setup messaging properties needed to connect to remote messenger
   */
  override fun saveMessengerSetup(setup: MessengerSetup?) {
    // Disabled means the setup is dropped; a null setup still reaches the DAO when enabled.
    if (!BrandedAppConstants.MESSAGING_ENABLED) {
      Logger.MESSAGING.e { "Messaging not enabled for Acme brand!" }
      return
    }
    CoroutineScope(ioDispatcher).launch {
      dao.saveMessengerSetup(setup);
    }
  }
}
