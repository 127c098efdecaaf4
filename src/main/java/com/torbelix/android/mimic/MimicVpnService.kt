/*
 * Runs every command on an IO coroutine scope. onStartCommand maps the intent's action to a
 * refresh, a power-off or a location-down stop. refresh compares the stored location with
 * currentLocation to decide whether to stop the tunnel, start it, or both. startTunnel picks the
 * fastest mimic, establishes the TUN interface and connects a MimicTunnel, whose Feedback reports
 * status, log lines and byte counts. Each status change, whether from the tunnel or a failed
 * start, is posted to the main thread for StatusChangedHandler. The companion keeps running,
 * currentLocation and the state flow.
 */
package com.torbelix.android.mimic

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.VpnService
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.perf.metrics.Trace
import com.torbelix.android.data.DataManager
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.jobs.BrowserNotification
import com.torbelix.android.jobs.create
import com.torbelix.android.logic.R
import com.torbelix.android.repo.AppVM
import com.torbelix.android.repo.main.DefaultDnsId
import com.torbelix.android.repo.main.MimicVpnRepository
import com.torbelix.android.utils.Logger
import com.torbelix.android.vpn.Location
import com.torbelix.android.vpn.vpncenter.retrieveFastestManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import wrapper.DialerConfig
import wrapper.MimicFeedback
import wrapper.MimicTunnel

/**
 * The device-wide VPN: a [VpnService] that carries the whole device (or the chosen apps) through
 * a mimic of the location the user picked. Its state goes to [state]/[stateFlow], the widgets and
 * its notification; the app talks to it through the companion's calls, which start it with an
 * action.
 */
@AndroidEntryPoint
class MimicVpnService : VpnService() {

    /**
     * Gives the service and its companion direct access to Hilt bindings. The companion has no
     * injected instance, so it reads them from the application context.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface MimicVpnServiceEntryPoint {
        fun mimicVpnRepository(): MimicVpnRepository

        /**
         * Default DNS id passed to the fastest-mimic lookup.
         */
        @DefaultDnsId
        fun defaultDnsId(): Long
    }

    /** The device-wide state, from the tunnel's states and the location's. */
    class StateHolder {
        /**
         * Set only by setMimicState, so it always follows the last mimic state.
         */
        var state: VpnState = VpnState.DISCONNECTED
            private set
        var mimicState: MimicVpnState = MimicVpnState.STOPPED
            private set
        /**
         * Set before a stop so that STOPPING or STOPPED maps to LOCATION_DOWN instead of
         * DISCONNECTED. startTunnel sets it again from the repository on each start.
         */
        var locationDown = false

        /**
         * For example, STOPPED with locationDown true gives LOCATION_DOWN, and RECONNECTING gives
         * CONNECTING. The when has no else branch, so a new MimicVpnState fails to compile until
         * it is mapped.
         */
        fun setMimicState(mimicState: MimicVpnState, reason: String) {
            this.mimicState = mimicState
            state = when (mimicState) {
                MimicVpnState.STARTING, MimicVpnState.RECONNECTING -> VpnState.CONNECTING
                MimicVpnState.STARTED -> VpnState.CONNECTED
                MimicVpnState.SLEEPING -> VpnState.NO_NETWORK
                MimicVpnState.STOPPING, MimicVpnState.STOPPED ->
                    if (locationDown) VpnState.LOCATION_DOWN else VpnState.DISCONNECTED
            }
            Logger.DWVPN.i { "$mimicState ($reason) -> $state" }
        }
    }

    /** Follows the network the tunnel runs on; losing it bounces the tunnel. */
    inner class MyNetworkCallback : ConnectivityManager.NetworkCallback() {
        /**
         * Network the tunnel started on. It is set on STARTED and cleared on STOPPED or when that
         * network is lost.
         */
        var network: Network? = null

        override fun onLosing(network: Network, maxMsToLive: Int) {
            NetworkLosingAction(this, network, maxMsToLive).invoke()
        }

        override fun onLost(network: Network) {
            onLosingCommon(network)
        }

        /**
         * Only the tunnel's own network counts; losing any other network is ignored. With a tunnel
         * up, turnOnAfterStop is set before the stop is launched, so it is already set when the
         * stop's status is handled. The stop itself runs on the IO scope, off the callback's
         * thread.
         */
        fun onLosingCommon(network: Network) {
            if (network != this.network) return
            Logger.DWVPN.i(LosingCommonMessage)
            this.network = null
            if (tunnel != null) {
                turnOnAfterStop = true
                scope.launch { stopTunnel("network lost") }
            }
        }

        /**
         * Records the default network at the moment the tunnel starts, so a later onLosing or
         * onLost can be matched against it.
         */
        fun handleMimicState(mimicState: MimicVpnState) {
            if (mimicState == MimicVpnState.STARTED) network = connectivityManager?.activeNetwork
            if (mimicState == MimicVpnState.STOPPED) network = null
            Logger.DWVPN.d(HandleMimicStateMessage(this, mimicState))
        }
    }

    val stateHolder = StateHolder()
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope and the other work on it.
     * onDestroy cancels the scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val entryPoint by lazy {
        EntryPointAccessors.fromApplication(applicationContext, MimicVpnServiceEntryPoint::class.java)
    }
    val settingsRepository: MimicVpnRepository by lazy { entryPoint.mimicVpnRepository() }
    var networkCallback: MyNetworkCallback? = null
    var turnOnAfterStop = false
    var toast: Toast? = null
    var connectTrace: Trace? = null
    var reconnectTrace: Trace? = null
    var disconnectTrace: Trace? = null

    /**
     * Status changes are posted to this handler so the state handlers run on the main thread.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Started while the tunnel is starting or reconnecting, stopped in every other state, and
     * stopped in onDestroy.
     */
    private val downHandler by lazy { DownHandler(applicationContext) }
    /**
     * A getter, so the system service is looked up again on each use.
     */
    private val connectivityManager get() = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    private var tunnel: MimicTunnel? = null
    private var vpnInterface: ParcelFileDescriptor? = null
    /**
     * Last byte counts reported by the tunnel's statistics callback.
     */
    private var bytesIn = 0L
    private var bytesOut = 0L

    override fun onCreate() {
        super.onCreate()
        Logger.DWVPN.i(CreatedMessage)
        // While this is false, the companion's powerOff and locationDown send nothing.
        running = true
        // A failed registration is logged and the service runs on without network-loss handling.
        // The callback stays in the field, so onDestroy still tries to unregister it.
        networkCallback = MyNetworkCallback().also {
            try {
                connectivityManager?.registerDefaultNetworkCallback(it)
            } catch (e: Exception) {
                Logger.DWVPN.et(e) { "no network callback" }
            }
        }
        // turning the device-wide VPN off (anywhere in the app) stops the tunnel
        settingsRepository.loadDwOn().onEach(TurnOffVpnAction(this)).launchIn(scope)
    }

    /**
     * With no intent, the action is a refresh and the source is "system". All work goes to the IO
     * scope so the main thread is not held. START_NOT_STICKY tells the system not to restart the
     * service by itself after it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val action = intent?.action ?: ACTION_REFRESH
        val source = intent?.getStringExtra(EXTRA_SOURCE) ?: "system"
        Logger.DWVPN.i(StartCommandMessage(action, source))
        scope.launch {
            when (action) {
                ACTION_POWER_OFF -> {
                    Logger.DWVPN.i(PowerOffMessage)
                    // Cleared before stopping, because the network callback sets it for its own
                    // stops and that value must not carry into a power-off.
                    turnOnAfterStop = false
                    stopTunnel(source)
                    // stopSelf comes after the stop; onDestroy then clears running and unregisters
                    // the callback.
                    stopSelf()
                }
                ACTION_LOCATION_DOWN -> {
                    // Set before the stop so the resulting STOPPED status maps to LOCATION_DOWN.
                    stateHolder.locationDown = true
                    stopTunnel("location down")
                }
                else -> refresh(source)
            }
        }
        return START_NOT_STICKY
    }

    /**
     * The stored switch is turned off first, then the tunnel is stopped on the IO scope.
     */
    override fun onRevoke() {
        // another VPN took over, or the user revoked ours in the system settings
        setVpnOn(applicationContext, false)
        scope.launch { stopTunnel("revoked") }
        super.onRevoke()
    }

    /**
     * running is cleared first so the companion's powerOff and locationDown stop sending. Then the
     * down handler, the network callback, the interface and the tunnel are released. The scope is
     * cancelled last, so a stop still queued on it may not run.
     */
    override fun onDestroy() {
        Logger.DWVPN.i(DestroyedMessage)
        running = false
        downHandler.stop()
        networkCallback?.let {
            try {
                connectivityManager?.unregisterNetworkCallback(it)
            } catch (e: Exception) {
            }
        }
        networkCallback = null
        closeInterface()
        tunnel?.let {
            try {
                // Disconnected directly rather than through stopTunnel, so no status is posted
                // from here.
                it.tunnelDisconnect()
            } catch (e: Exception) {
                Logger.DWVPN.et(DisconnectFailure(e))
            }
        }
        tunnel = null
        // Cleared because it lives in the companion and would otherwise outlast the service.
        currentLocation = null
        scope.cancel()
        super.onDestroy()
    }

    // region tunnel

    @Synchronized
    private fun refresh(source: String) {
        // With no location to connect to, the tunnel is stopped and nothing is started.
        val newLocation = settingsRepository.getNewLocation(this)
        if (newLocation == null) {
            Logger.DWVPN.i(StoppingLocationMessage)
            stopTunnel(source)
            return
        }
        Logger.DWVPN.i(RefreshVpnNewMessage(newLocation))
        // prepare returns an intent while the app lacks VPN permission. The tunnel is then
        // stopped, and the permission activity is started unless a request is already pending.
        val permissionIntent = prepare(this)
        Logger.DWVPN.d(HavePermissionMessage(permissionIntent))
        if (permissionIntent != null) {
            Logger.DWVPN.i(NoVpnPermissionMessage)
            stopTunnel(source)
            if (!VpnPermissionActivity.permissionPending) {
                startActivity(Intent(this, VpnPermissionActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            return
        }
        // For example, with current location 5 and new location 7, the tunnel disconnects and then
        // connects. With location 5 and a live tunnel, nothing happens. With location 5 but no
        // tunnel, it only connects. With no current location, it only connects.
        val current = currentLocation
        val shouldDisconnect = current != null && current.id != newLocation.id
        val shouldConnect = current == null || shouldDisconnect || tunnel == null
        Logger.DWVPN.i(RefreshVpnChangeMessage(shouldDisconnect, shouldConnect, newLocation))
        if (shouldDisconnect) stopTunnel(source)
        if (shouldConnect) startTunnel(newLocation)
    }

    private fun startTunnel(location: Location) {
        Logger.DWVPN.i(ConnectingMessage(location))
        // A location already marked down ends the start with STOPPED, which locationDown turns
        // into LOCATION_DOWN.
        stateHolder.locationDown = settingsRepository.isLocationDown(location)
        if (stateHolder.locationDown) {
            onStatus(MimicVpnState.STOPPED, "location down")
            return
        }
        // The mimic's address is the endpoint the tunnel dials; if none is found, the start ends
        // with STOPPED.
        val fastestManager = retrieveFastestManager()
        val mimic = fastestManager.getFastestMimic(location.id, entryPoint.defaultDnsId())
        if (mimic == null) {
            Logger.DWVPN.w(FastestMimicNullMessage)
            onStatus(MimicVpnState.STOPPED, "no mimic")
            return
        }
        // Set before the interface is built. Each failure below clears it again, so it stays null
        // while stopped.
        currentLocation = location
        val vpnInterface = establishInterface(location)
        if (vpnInterface == null) {
            Logger.DWVPN.w(EstablishNullMessage)
            currentLocation = null
            onStatus(MimicVpnState.STOPPED, "no interface")
            return
        }
        this.vpnInterface = vpnInterface
        val tunnel = MimicTunnel(TUNNEL_TIMEOUT, Feedback())
        this.tunnel = tunnel
        try {
            // The dialer gets the CA certificate from the fastest-VPN repository. Any exception
            // undoes the start: the tunnel field, the interface and the location are cleared, and
            // then STOPPED is posted.
            val config = DialerConfig().apply { setCACert(fastestManager.fastestVpnRepository.getCertAuthority()) }
            tunnel.tunnelConnect(mimic.ipAndPort, config)
        } catch (e: Exception) {
            Logger.DWVPN.et(LocalTunnelFailure(e))
            this.tunnel = null
            closeInterface()
            currentLocation = null
            onStatus(MimicVpnState.STOPPED, "tunnel failed")
        }
    }

    private fun establishInterface(location: Location): ParcelFileDescriptor? {
        val builder = Builder()
            .setSession(location.city ?: location.country ?: "VPN")
            .addAddress(TUN_ADDRESS, 32)
            .addRoute("0.0.0.0", 0)
            .setMtu(TUN_MTU)
        // "some": only the chosen apps go through the VPN; otherwise every app but this one
        if (settingsRepository.getAppLogic() == "some") {
            // An app that can't be added, such as one no longer installed, is skipped, and the
            // rest are still added.
            settingsRepository.getDwApps().forEach { app ->
                try {
                    builder.addAllowedApplication(app)
                    Logger.DWVPN.d(AddedPackageMessage(app))
                } catch (e: Exception) {
                    Logger.DWVPN.w(ErrorAddingAppMessage)
                }
            }
        } else {
            try {
                Logger.DWVPN.d(RemovingTentaMessage)
                // Excluding this app keeps the tunnel's own traffic, which this app's process
                // sends, out of the interface.
                builder.addDisallowedApplication(packageName)
            } catch (e: Exception) {
                Logger.DWVPN.w(ErrorAddingAppMessage)
            }
        }
        return try {
            // establish returns null when the app is not prepared for VPN. Exceptions are logged
            // and also give null.
            builder.establish()
        } catch (e: Exception) {
            Logger.DWVPN.et(LocalTunnelFailure(e))
            null
        }
    }

    /**
     * Takes the tunnel out of the field before disconnecting, so a second call finds null. With no
     * tunnel there is nothing to report the stop, so STOPPED is posted here. With a tunnel, no
     * status is posted here.
     */
    @Synchronized
    private fun stopTunnel(reason: String) {
        val tunnel = this.tunnel
        this.tunnel = null
        if (tunnel != null) {
            Logger.DWVPN.i(DisconnectingMessage)
            try {
                tunnel.tunnelDisconnect()
            } catch (e: Exception) {
                Logger.DWVPN.et(DisconnectFailure(e))
            }
        }
        closeInterface()
        currentLocation = null
        if (tunnel == null) onStatus(MimicVpnState.STOPPED, reason)
    }

    /**
     * Close errors are ignored, and the field is cleared either way.
     */
    private fun closeInterface() {
        try {
            vpnInterface?.close()
        } catch (e: Exception) {
        }
        vpnInterface = null
    }

    /**
     * Tunnel callbacks and IO work both arrive from other threads, so the state's ordinal is
     * posted to the main thread.
     */
    private fun onStatus(mimicState: MimicVpnState, reason: String) {
        mainHandler.post { StatusChangedHandler(mimicState.ordinal.toLong(), this, reason).invoke() }
    }

    private inner class Feedback : MimicFeedback {
        override fun status(status: Long) {
            // Any status other than the four known codes counts as RECONNECTING.
            val mimicState = when (status) {
                MimicTunnel.StatusConnecting -> MimicVpnState.STARTING
                MimicTunnel.StatusConnected -> MimicVpnState.STARTED
                MimicTunnel.StatusDisconnecting -> MimicVpnState.STOPPING
                MimicTunnel.StatusDisconnected -> MimicVpnState.STOPPED
                else -> MimicVpnState.RECONNECTING
            }
            onStatus(mimicState, "tunnel")
        }

        override fun logger(message: String) {
            Logger.DWVPN.d { message }
        }

        /**
         * Only the byte counts are kept; the packet counts and the last two values are dropped.
         */
        override fun statistics(packsIn: Long, packsOut: Long, bytesIn: Long, bytesOut: Long, extra4: Long, extra5: Long) {
            this@MimicVpnService.bytesIn = bytesIn
            this@MimicVpnService.bytesOut = bytesOut
        }
    }

    // endregion

    // region state followers (StatusChangedHandler)

    fun traceMimicPerformance(mimicState: MimicVpnState) {
        // 0 stands for no location.
        val locationId = currentLocation?.id ?: 0L
        scope.launch { TraceMimicPerformance(mimicState, this@MimicVpnService, locationId).invoke(this) }
    }

    /** Reconnects when the device-wide VPN is on, else stops the tunnel. */
    suspend fun checkDwOn() {
        // With the switch on, refresh reconnects or keeps the tunnel. With it off, stopTunnel runs
        // only if a tunnel exists, so no extra STOPPED is posted when already stopped.
        if (settingsRepository.isVpnOn(applicationContext)) refresh("dw-on") else if (tunnel != null) stopTunnel("dw-off")
    }

    /** A location that stays connecting goes down after a while. */
    fun updateDownHandler() {
        when (stateHolder.mimicState) {
            MimicVpnState.STARTING, MimicVpnState.RECONNECTING -> downHandler.start()
            else -> downHandler.stop()
        }
    }

    /**
     * STOPPED removes the foreground notification. Every other state, STOPPING included, shows it
     * with the state's text and the location's city and short country.
     */
    fun updateNotification() {
        val state = stateHolder.state
        if (stateHolder.mimicState == MimicVpnState.STOPPED) {
            stopForeground(STOP_FOREGROUND_REMOVE)
            return
        }
        val location = currentLocation
        val notification = BrowserNotification.DW_VPN.create(this, true)
            .setContentTitle(getString(state.textResource))
            .setContentText(settingsRepository.getProtectionSummary(state, resources))
            .setSubText(location?.let { "${it.city ?: ""}, ${it.countryShort ?: ""}" })
            .setSmallIcon(R.drawable.ic_vpn_lock_placeholder)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setLocalOnly(true)
            .build()
        try {
            // startForeground can throw, for example when the system refuses a foreground start.
            // The same notification is then posted under the same id without foreground status.
            startForeground(BrowserNotification.DW_VPN.channelId.hashCode(), notification)
        } catch (e: Exception) {
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?)
                ?.notify(BrowserNotification.DW_VPN.channelId.hashCode(), notification)
        }
    }

    // endregion

    companion object {
        const val ACTION_REFRESH = "com.torbelix.android.mimic.REFRESH"
        const val ACTION_POWER_OFF = "com.torbelix.android.mimic.POWER_OFF"
        const val ACTION_LOCATION_DOWN = "com.torbelix.android.mimic.LOCATION_DOWN"
        const val EXTRA_SOURCE = "source"
        private const val TUNNEL_TIMEOUT = 2000L
        /**
         * Address and MTU of the interface built in establishInterface.
         */
        private const val TUN_ADDRESS = "10.111.222.1"
        private const val TUN_MTU = 1500

        /** The location the tunnel is connected (or connecting) to; null while stopped. */
        @Volatile
        var currentLocation: Location? = null

        /**
         * True from onCreate to onDestroy. powerOff and locationDown send nothing unless it is
         * set, so they never start a stopped service.
         */
        @Volatile
        private var running = false

        /**
         * The single source of the state; mutableState mirrors each value into LiveData on the
         * main thread.
         */
        val stateFlow = MutableStateFlow(VpnState.DISCONNECTED)

        /**
         * The collector runs in its own scope for the life of the process. postValue delivers only
         * the latest value when several arrive before the main thread runs.
         */
        private val mutableState = MutableLiveData(VpnState.DISCONNECTED).also { liveData ->
            stateFlow.onEach { liveData.postValue(it) }.launchIn(CoroutineScope(Dispatchers.Main.immediate))
        }

        val state: LiveData<VpnState> get() = mutableState

        /** Stores the device-wide VPN's switch; true when it was stored. */
        fun setVpnOn(context: Context, on: Boolean): Boolean {
            Logger.DWVPN.i(SetVpnOnMessage(on))
            // Returns the store's answer for the DW_ON preference.
            return DataManager.of(0, context).setValue(PrefLiterals.DW_ON, on)
        }

        /**
         * Brings the tunnel in line with the stored switch and location; the switch is read once the
         * repositories are ready (the app's start asks before they are).
         */
        fun refreshVpn(context: Context, source: String?) = AppVM.onReposReady {
            // A service that isn't running is started only when the switch is on.
            if (running || repository(context).isVpnOn(context)) send(context, ACTION_REFRESH, source ?: "unknown")
        }

        fun powerOff(context: Context) {
            if (running) send(context, ACTION_POWER_OFF, "power-off")
        }

        fun locationDown(context: Context) {
            if (running) send(context, ACTION_LOCATION_DOWN, "down-handler")
        }

        /** The answer of the system's VPN permission dialog ([Activity.RESULT_OK] grants it). */
        fun onPermissionChecked(context: Context, resultCode: Int) {
            // The answer is stored whether or not it grants permission; a denial also turns the
            // switch off.
            val granted = resultCode == Activity.RESULT_OK
            repository(context).setVpnPermission(context, granted)
            if (granted) {
                refreshVpn(context, "permission")
            } else {
                setVpnOn(context, false)
            }
        }

        /**
         * Looked up on each call, since the companion has no injected fields.
         */
        private fun repository(context: Context) =
            EntryPointAccessors.fromApplication(context.applicationContext, MimicVpnServiceEntryPoint::class.java)
                .mimicVpnRepository()

        /**
         * The source travels as EXTRA_SOURCE for onStartCommand's logs. If startService throws,
         * for example when background starts are not allowed, the failure is logged and the action
         * is dropped.
         */
        private fun send(context: Context, action: String, source: String) {
            Logger.DWVPN.i(StartServiceMessage(action, source))
            try {
                context.startService(
                    Intent(context, MimicVpnService::class.java).setAction(action).putExtra(EXTRA_SOURCE, source)
                )
            } catch (e: Exception) {
                Logger.DWVPN.et(e) { "could not start the VPN service" }
            }
        }
    }
}
