/*
 * Keeps one websocket connection to a Centrifuge push server alive, driven by messenger setups
 * that the repository emits while the app process is started. setup() restores the last seen
 * timestamp and collects the setup flow. onSetupChanged then picks one of three actions: connect
 * with the setup's token, resubscribe to its channels, or ask the repository to reload. Once
 * connected, every channel is subscribed, each subscription replays its history, and live
 * publications pass through handleMessage. There, the raw message is parsed, lastHistory is raised
 * and saved, and the message is dispatched to a handler from the factory.
 */
package com.torbelix.android.messaging

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import centrifuge.Centrifuge
import centrifuge.Client
import centrifuge.ConnectEvent
import centrifuge.DisconnectEvent
import centrifuge.PrivateSubEvent
import centrifuge.PublishEvent
import centrifuge.SubscribeErrorEvent
import centrifuge.SubscribeSuccessEvent
import centrifuge.Subscription
import centrifuge.UnsubscribeEvent
import com.avast.android.core.account.AccountState
import com.torbelix.android.utils.AppExecutor
import com.torbelix.android.utils.BrandedAppConstants
import com.torbelix.android.utils.Logger
import com.torbelix.android.utils.MESSAGING_ENABLED
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.launch

@Singleton
class MessageCenter @Inject constructor(
    private val messagingRepository: MessagingRepository,
    private val handlerFactory: MessageHandlerFactory,
) {

    /**
     * Each static handler only forwards to the matching instance method of the given center.
     * handlePrivateSub answers with the current setup's connection token, so it needs a setup to
     * have been accepted first.
     */
    companion object {
        private const val CGO_HOST            = "wss://push.example/connection/websocket"
        /**
         * In milliseconds. onRefresh also uses it as the margin: with expirationTime 100000 ms
         * ahead, the difference of 100000 is below 120000, so a reload is posted.
         */
        private const val PING_INTERVAL       = 120000L
        private const val READ_TIMEOUT        = 5000L
        private const val WRITE_TIMEOUT       = 5000L

        // Static forms of the client and subscription callbacks, for CentrifugeEventHandler.
        @JvmStatic
        fun handlePrivateSub(center: MessageCenter, client: Client, event: PrivateSubEvent): String =
            center.setup!!.connectionToken

        @JvmStatic
        fun handleConnect(center: MessageCenter, client: Client, event: ConnectEvent) = center.onConnect(client, event)

        @JvmStatic
        fun handleDisconnect(center: MessageCenter, client: Client, event: DisconnectEvent) =
            center.onDisconnect(client, event)

        @JvmStatic
        fun handleRefresh(center: MessageCenter, client: Client): String = center.onRefresh(client)

        @JvmStatic
        fun handlePublish(center: MessageCenter, sub: Subscription, event: PublishEvent) = center.onPublish(sub, event)

        @JvmStatic
        fun handleSubscribeSuccess(center: MessageCenter, sub: Subscription, event: SubscribeSuccessEvent) =
            center.onSubscribeSuccess(sub)

        @JvmStatic
        fun handleSubscribeError(center: MessageCenter, sub: Subscription, event: SubscribeErrorEvent) =
            center.onSubscribeError(sub, event)

        @JvmStatic
        fun handleUnsubscribe(center: MessageCenter, sub: Subscription, event: UnsubscribeEvent) =
            center.onUnsubscribe(sub)
    }

    /**
     * Assigned only in onSetupChanged. connect, onRefresh and subscribeAll read it with !!, so
     * they may run only after a non-null setup was accepted.
     */
    private var setup: MessengerSetup? = null
    /**
     * Token last passed to refresh. onAccessTokenChanged compares against it to skip duplicate
     * reloads.
     */
    private var accessToken: String? = null
    private var client: Client? = null
    private var state = AccountState.SIGNED_OUT
    /**
     * Keyed by channel name. subscribe adds entries; onUnsubscribe and onSubscribeError remove
     * them. onConnect subscribes only while this map is empty.
     */
    private val subscriptions: MutableMap<String, Subscription> = HashMap()
    /**
     * Changed only by the onConnect and onDisconnect callbacks. onSetupChanged chooses its branch
     * from it.
     */
    private var connected = false
    /**
     * Highest message timestamp seen so far. It is loaded in setup() and saved each time
     * processMessage raises it. A value of 0 means nothing was seen yet.
     */
    private var lastHistory = 0f
    /**
     * The mark as it stood when the channels were last subscribed. Every channel's history is
     * compared with it, so one channel's history raising [lastHistory] skips nothing in another.
     */
    private var historyMark = 0f

    private val setupFlowCollector: (MessengerSetup?) -> Unit = {
        onSetupChanged(it)
    }

    // region Centrifuge WS client

    @WorkerThread
    private fun connect() {
        Logger.MESSAGING.v { "connecting..." }
        try {

            // Drops the previous client's subscriptions. unsubscribeAll only calls unsubscribe;
            // map entries leave through the onUnsubscribe callbacks.
            unsubscribeAll()

            val config = Centrifuge.defaultConfig()
            config.pingIntervalMilliseconds = PING_INTERVAL
            config.readTimeoutMilliseconds = READ_TIMEOUT
            config.writeTimeoutMilliseconds = WRITE_TIMEOUT

            // onPrivateSub reads setup at call time, so a setup adopted later supplies its own
            // token.
            val client = Centrifuge.new_(CGO_HOST, config).apply {
                setToken(setup!!.connectionToken)
                onPrivateSub { _, _ -> setup!!.connectionToken }
                onConnect { cl, connectEvent -> this@MessageCenter.onConnect(cl, connectEvent) }
                onDisconnect { cl, disconnectEvent -> this@MessageCenter.onDisconnect(cl, disconnectEvent) }
                onRefresh { cl -> this@MessageCenter.onRefresh(cl) }
            }
            // Stored before connect() because onConnect reaches subscribeAll, which reads
            // this.client with !!.
            this.client = client
            client.connect()
        } catch (ex: Exception) {
            // On failure the error is only logged, and connected stays false until a later connect
            // succeeds.
            Logger.MESSAGING.et(throwable = { ex })
        }
    }

    /**
     * Does nothing without a client. It leaves client and subscriptions in place; connected flips
     * only through onDisconnect.
     */
    private fun disconnect() {
        if (client != null) {
            Logger.MESSAGING.v { "disconnecting" }
            try {
                client!!.disconnect()
            } catch (ex: Exception) {
                Logger.MESSAGING.et(throwable = { ex })
            }
        }
    }

    @WorkerThread
    private fun onConnect(client: Client, event: ConnectEvent) {
        Logger.MESSAGING.d { "connected with client ID ${event.clientID} / $client" }
        connected = true
        // A reconnect that still has recorded subscriptions keeps them instead of subscribing
        // again.
        if (subscriptions.isEmpty()) subscribeAll()
    }

    @WorkerThread
    private fun onDisconnect(client: Client, event: DisconnectEvent) {
        Logger.MESSAGING.w { "disconnected because '${event.reason}' (${if (event.reconnect) "" else "NO "}reconnect): $client" }
        connected = false
    }

    @WorkerThread
    private fun onPublish(subscription: Subscription, event: PublishEvent) {
        val source = "CGO.${subscription.channel()}"
        handleMessage(source, event.data)
    }

    @WorkerThread
    private fun onRefresh(client: Client): String {
        Logger.MESSAGING.i { "onRefresh called!" }
        // Example: expiration 60000 ms away gives diff 60000, which is below PING_INTERVAL.
        // refresh is then posted to the main thread, and the current token is still returned. A
        // new token reaches the client only through a later setup from the flow.
        val diff = setup!!.expirationTime - System.currentTimeMillis()
        if (diff < PING_INTERVAL) {
            Logger.MESSAGING.e { "need to refresh token now! $diff / $client" }
            AppExecutor.launchOnMainThread {
                refresh(accessToken)
            }
        }
        return setup!!.connectionToken
    }

    private fun onSetupChanged(setup: MessengerSetup?) {
        Logger.MESSAGING.d { "setup changed: $setup" }
        if (setup == null) return
        // While connected, an equal setup is ignored, so a re-emitted value does nothing.
        if (connected && setup == this.setup) return
        // Not connected, and the new setup expires later than the held one, or later than now when
        // none is held. In that case it is adopted and the connection is opened on the sync
        // thread.
        if (!connected && setup.expirationTime > (this.setup?.expirationTime ?: System.currentTimeMillis())) {
            Logger.MESSAGING.d { "setup changed, connecting" }
            this.setup = setup
            AppExecutor.launchOnSyncThread { connect() }
        } else if (connected) {
            Logger.MESSAGING.d { "setup changed, subscribing if ${setup.channelsDiffer(this.setup)}" }
            // While connected, a setup is adopted only if its channels differ. One with the same
            // channels is not stored.
            if (setup.channelsDiffer(this.setup)) {
                this.setup = setup
                subscribeAll()
            }
        } else {
            // Not connected, and the setup is not newer. It is stored and a reload is requested
            // with the last access token.
            Logger.MESSAGING.d { "setup changed, refreshing" }
            this.setup = setup
            refresh(accessToken)
        }
    }

    // endregion

    // region Message handling

    private fun processMessage(data: ByteArray?): RawMessage? {
        // A null payload yields null, which handleMessage reports as false.
        if (data == null) return null
        return try {
            // Bytes are decoded with the platform default charset. A parse failure is logged and
            // gives null. The timestamp is raised before any handler runs, even one that later
            // fails.
            val message = RawMessage(String(data))
            if (message.timestamp > lastHistory) {
                lastHistory = message.timestamp
                messagingRepository.saveLastTimestamp(lastHistory)
            }
            message
        } catch (ex: Exception) {
            Logger.MESSAGING.et(ex) { "error processing message ${String(data)}" }
            null
        }
    }

    @MainThread
    private fun refresh(accessToken: String?) {
        // The reloaded setup comes back through the flow collected in setup(), not as a return
        // value.
        this.accessToken = accessToken
        messagingRepository.reloadSetup(accessToken)
    }

    @WorkerThread
    private fun setupSubscription(sub: Subscription) {
        // Called before sub.subscribe(), so no success, error or publish event arrives unwired.
        sub.onPublish { subscription, publishEvent -> onPublish(subscription, publishEvent) }
        sub.onSubscribeSuccess { subscription, _ -> onSubscribeSuccess(subscription) }
        sub.onSubscribeError { subscription, subscribeErrorEvent -> onSubscribeError(subscription, subscribeErrorEvent) }
        sub.onUnsubscribe { subscription, _ -> onUnsubscribe(subscription) }
    }

    @WorkerThread
    private fun onSubscribeSuccess(subscription: Subscription) {
        Logger.MESSAGING.d { "subscribed  to ${subscription.channel()}" }
        try {
            // A null history gives 0 items, so the loop below never dereferences data.
            val data = subscription.history()
            val numItems = data?.numItems() ?: 0L
            Logger.MESSAGING.v { "$numItems history items" }
            // Sets the first-run floor to 1, so the first comparison skips items stamped 1 or
            // lower.
            if (lastHistory <= 0f) {
                lastHistory = 1f
                messagingRepository.saveLastTimestamp(1f)
            }
            // only history newer than what was seen before the channels were subscribed gets handled
            val lastHistory = maxOf(historyMark, 1f)
            // processMessage advances the field during this loop and the other channels' loops,
            // so the mark from before them is compared instead, and every newer item is handled.
            for (i in 0L until numItems) {
                val message = processMessage(data!!.itemAt(i).data)
                if (message != null && message.timestamp > lastHistory) {
                    Logger.MESSAGING.v { "$i. new history in ${subscription.channel()}: $message" }
                    handlerFactory.create(message)?.handleMessage()
                }
            }
        } catch (ex: Exception) {
        }
    }

    @WorkerThread
    private fun onSubscribeError(subscription: Subscription, subscribeErrorEvent: SubscribeErrorEvent) {
        Logger.MESSAGING.e { "not subscribed to ${subscription.channel()}: ${subscribeErrorEvent.error}" }
        // Clearing the entry lets a later onConnect, which checks for an empty map, subscribe
        // again.
        subscriptions.remove(subscription.channel())
    }

    @WorkerThread
    private fun onUnsubscribe(subscription: Subscription) {
        Logger.MESSAGING.d { "unsubscribed from ${subscription.channel()}" }
        subscriptions.remove(subscription.channel())
    }

    @MainThread
    private fun stopMessenger() {
        disconnect()
    }

    @WorkerThread
    private fun subscribe(client: Client, channel: String) {
        try {
            Logger.MESSAGING.v { "subscribing to $channel" }
            val sub = client.newSubscription(channel)
            // The entry is recorded before subscribe() so the error and unsubscribe callbacks find
            // it to remove.
            subscriptions[channel] = sub
            setupSubscription(sub)
            sub.subscribe()
        } catch (ex: Exception) {
            Logger.MESSAGING.e { "failed to subscribe: ${ex.message}" }
        }
    }

    @WorkerThread
    private fun subscribeAll() {
        // Example: lastHistory 50 sets the mark to 50. Channel A's history raises lastHistory to
        // 70, but channel B's items stamped 60 are still above 50 and get handled.
        historyMark = lastHistory
        try {
            unsubscribeAll()
        } catch (ex: Exception) {
        }
        // Needs both setup and client non-null. A failure on one channel is skipped so the rest
        // still subscribe.
        setup!!.getAllChannels().forEach {
            try {
                subscribe(client!!, it)
            } catch (ex: Exception) {
            }
        }
    }

    @WorkerThread
    private fun unsubscribeAll() {
        // Keys are copied first so the map can change while iterating.
        subscriptions.keys.toTypedArray().forEach {
            val sub = subscriptions[it]
            if (sub != null) {
                Logger.MESSAGING.v { "unsubscribing from ${sub.channel()}" }
                try {
                    sub.unsubscribe()
                } catch (ex: Exception) {
                }
            }
        }
    }

    /**
     * Returns true only when the payload parses and the factory returns a handler that runs
     * without throwing. A null handler fails the !! and yields false. Callers outside the socket
     * path can feed messages here with their own source label.
     */
    fun handleMessage(messageSource: String, data: ByteArray?): Boolean {
        val publicationMessage = processMessage(data) ?: return false
        Logger.MESSAGING.v { "new message in $messageSource: $publicationMessage" }
        return try {
            val handler = handlerFactory.create(publicationMessage)!!
            handler.handleMessage()
            true
        } catch (e: Exception) {
            false
        }
    }

    // endregion

    // region Public methods

    fun onAccessTokenChanged(token: String?) {
        Logger.MESSAGING.v { "access token changed" }
        // An equal token is ignored. Any different value, including null, triggers a reload.
        if (accessToken != token) {
            refresh(token)
        }
    }

    @MainThread
    fun setup() {
        // With messaging disabled, nothing is collected, so no connection is ever made.
        if (!BrandedAppConstants.MESSAGING_ENABLED) {
            Logger.MESSAGING.e { "Messaging not enabled for Example brand!" }
            return
        }

        // Restored before collecting, so history replay compares against the saved timestamp
        // rather than 0.
        lastHistory = messagingRepository.lastTimestamp

        val setupFlow = messagingRepository.loadMessengerSetup()

        val lifecycleOwner = ProcessLifecycleOwner.get()
        lifecycleOwner.lifecycleScope.launch {
            // Collects only while the process is at least STARTED. Each restart collects again,
            // and onSetupChanged ignores a repeated equal setup while connected.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                setupFlow.cancellable().collect { setupFlowCollector(it) }
            }
        }
    }


    // endregion
}
