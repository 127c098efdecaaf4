/*
 * Keeps the browser tunnel in step with the selected zone and the browser VPN switch, and passes
 * tunnel events on to the rest of the app. setZone and reset feed setZoneInternal, which compares
 * the wanted location and VPN state with activeLocationId and then connects, disconnects or does
 * both. The manager listens to MimicManager.forBrowser() and NetworkInfoVM only between process
 * onStart and onStop. Tunnel state, stats and traffic arrive through the callback overrides, which
 * update the notification, the XWalkView connectivity flag, performance traces, analytics and the
 * static callbacks list. Network changes and tunnel drops go through checkReopenMimicConnection,
 * where reopenPending allows one reconnect attempt and the next call halts it.
 */
package com.torbelix.android.mimic

import android.app.NotificationManager
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.firebase.ktx.Firebase
import com.google.firebase.perf.ktx.performance
import com.google.firebase.perf.metrics.Trace
import com.torbelix.android.analytics.AnalyticsManager
import com.torbelix.android.analytics.IT
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.logic.system.MimicNotification
import com.torbelix.android.logic.system.NetworkInfoVM
import com.torbelix.android.logic.system.NetworkInfoVM.NetworkListener
import com.torbelix.android.mimic.IMimicManager.MimicConnectionCallback
import com.torbelix.android.privacystatistics.PrivacyStatisticsRepository
import com.torbelix.android.repo.main.VpnCenterRepositoryImpl
import com.torbelix.android.repo.main.models.Zone
import com.torbelix.android.repo.props.PrefPropsRepository
import com.torbelix.android.utils.Logger
import com.torbelix.android.vpn.VpnFeatureManager
import com.torbelix.android.vpn.vpncenter.retrieveFastestManager
import com.torbelix.xwalk.refactor.XWalkView
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ZoneMimicManager @Inject constructor(
    @ApplicationContext val context: Context,
    private val vpnFeatureManager: VpnFeatureManager,
    private val analyticsManager: AnalyticsManager,
    private val privacyStatisticsRepository: PrivacyStatisticsRepository,
    private val vpnCenterRepository: VpnCenterRepositoryImpl,
    prefPropsRepository: PrefPropsRepository
) : DefaultLifecycleObserver,
    MimicConnectionCallback,
    NetworkListener {

    /**
     * Looked up on every access instead of being cached in a field.
     */
    private val browserManager get() = MimicManager.forBrowser()

    companion object {
        // Builds a new Zone with id 0 on each access; it is the starting value of zone and what
        // reset passes in.
        val EMPTY get() = Zone(0, "", false, false, 0, 0)

        // Shared by every instance through the companion and filled only by registerCallback,
        // which rejects duplicates; onMimicStateChanged and onMimicStatsUpdated forward each event
        // to every entry.
        private val callbacks = arrayListOf<MimicConnectionCallback>()

        @JvmStatic
        fun registerCallback(callback: MimicConnectionCallback) {
            if (!callbacks.contains(callback))
                callbacks.add(callback)
        }

        @JvmStatic
        fun unregisterCallback(callback: MimicConnectionCallback) {
            callbacks.remove(callback)
        }
    }

    private val notification = MimicNotification(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    /**
     * Read once at construction, so later changes to the preference are not seen by this instance;
     * no connect is issued while it is null.
     */
    private val dnsId: Int? = prefPropsRepository.getInt(PrefLiterals.DNS_ID, 6)
    /**
     * Set when checkReopenMimicConnection starts a reconnect and cleared by the next call to it or
     * by a connected or connecting state.
     */
    private var reopenPending = false
    private var connectTrace: Trace? = null
    private var disconnectTrace: Trace? = null

    /**
     * The location this manager last asked to connect to; null means it believes no tunnel is
     * open.
     */
    private var activeLocationId: Long? = null

    /**
     * Reverse lookup by zone id; if several tunnels map to the current zone, HashMap iteration
     * order decides which is returned.
     */
    private val currentTunnelId: String?
        get() = tunnelZoneIds.filter { it.value == zone.id }.keys.firstOrNull()

    /**
     * Filled on CONNECTING and cleared on DISCONNECTING in onMimicStateChanged; keys may be null
     * because tunnel ids arrive nullable.
     */
    private val tunnelZoneIds = hashMapOf<String?, Long>()

    private val latestIsVpnOn get() = vpnFeatureManager.browserVpnManager.state.isOn
    private val latestLocationId get() = vpnCenterRepository.browserVpnLocationId
    /**
     * False when no location is active, so a missing activeLocationId never counts as alive.
     */
    private val locationAlive get() = activeLocationId?.let { browserManager.isAlive(it) } ?: false

    private var zone: Zone = EMPTY

    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    private fun setZoneInternal(newZone: Zone) {
        // Without the feature only the zone is stored and no tunnel call is made.
        if (!vpnFeatureManager.browserVpnManager.available) {
            zone = newZone
            Logger.BVPN.i { "no vpn feature is available" }
            return
        }

        val activeLocationIdSet = activeLocationId != null
        // Example: activeLocationId 5, VPN on and latestLocationId 7 gives recon true, so both
        // disconnect and connect are true.
        val recon = activeLocationIdSet &&
                    latestIsVpnOn &&
                    (!locationAlive || latestLocationId != activeLocationId)
        // VPN off with an active location gives disconnect only; VPN on with none gives connect
        // only; VPN on with the same live location gives neither.
        val disconnect = recon || (!latestIsVpnOn && activeLocationIdSet)
        val connect = recon || (latestIsVpnOn && activeLocationId == null)

        Logger.BVPN.i { "[ZMM] recon = $recon VPN ON = $latestIsVpnOn, location $activeLocationId / $latestLocationId alive = $locationAlive" }
        // The tunnel stays up, so its map entry moves to the new zone id and onMimicTraffic keeps
        // counting it; currentTunnelId is read first because it searches by the old zone id.
        if (!recon && latestIsVpnOn && zone.id != newZone.id) {
            // signal zone change while bvpn is on
            val tid = currentTunnelId
            zone = newZone
            tid?.let { synchronized(tunnelZoneIds) { tunnelZoneIds.put(it, newZone.id) } }
        }

        Logger.BVPN.i { "[ZMM] ${if (disconnect) " disconnect $activeLocationId" else ""}${if (connect) " connect $latestLocationId" else ""}" }

        if (disconnect) {
            Logger.BVPN.i { "disconnect from location $activeLocationId" }
            // When reconnecting, the old location gets no explicit disconnect here; the connect
            // below is issued directly.
            if (!connect) {
                activeLocationId?.let {
                    browserManager.disconnect(it)
                }
                activeLocationId = null
            }
        }
        if (connect) {
            Logger.BVPN.i { "connect to location $latestLocationId" }
            zone = newZone
            // Both the location and dnsId must be non-null, otherwise activeLocationId keeps its
            // previous value.
            latestLocationId?.let { location ->
                dnsId?.let { dns ->
                    activeLocationId = location
                    browserManager.connect(location, dns.toLong())
                }
            }
        }
    }

    override fun onMimicStateChanged(tunnelId: String?, locationId: Long, state: Byte) {
        Logger.BVPN.i { "received ${MimicState.Helper.asString(state)} state for location $locationId" }
        // Captured on the calling thread before the coroutine starts.
        val latestLocationId = latestLocationId
        // A new IO scope per event, so the trace work can finish after the rest of this method has
        // run.
        CoroutineScope(Dispatchers.IO).launch {
            when (state) {
                MimicState.CONNECTING -> {
                    val connectTrace = Firebase.performance.newTrace("bvpn_connect")
                    val locationId = latestLocationId
                    connectTrace.start()
                    connectTrace.putAttribute("location_id", locationId.toString())
                    val fastestManager = retrieveFastestManager(context)
                    val fastestLocationId = fastestManager.locationId
                    connectTrace.putAttribute(
                        "is_fastest",
                        if (locationId != null && locationId == fastestLocationId) "1" else "0"
                    )

                    // Kept so a later CONNECTED event can stop it; a second CONNECTING replaces
                    // the field without stopping the earlier trace.
                    this@ZoneMimicManager.connectTrace = connectTrace
                }
                MimicState.CONNECTED -> {
                    connectTrace?.stop()
                    connectTrace = null
                }
                MimicState.DISCONNECTING -> {
                    val disconnectTrace = Firebase.performance.newTrace("bvpn_disconnect")
                    disconnectTrace.start()
                    this@ZoneMimicManager.disconnectTrace = disconnectTrace
                }
                MimicState.DISCONNECTED -> {
                    disconnectTrace?.stop()
                    disconnectTrace = null
                }
            }
        }

        // While the browser VPN is on, the web view's connectivity follows the tunnel: on only
        // when connected.
        if (latestIsVpnOn) {
            val networkOn = MimicState.Helper.isConnected(state)
            Logger.BVPN.i { "setting network ${if (networkOn) "ON" else "OFF"}" }
            XWalkView.forceConnectivityState(networkOn)
        }

        // Connecting or connected cancels a pending reopen; a tunnel going down is checked against
        // the current network status.
        if (MimicState.Helper.isConnectedOrConnecting(state)) {
            reopenPending = false
        } else if (state == MimicState.DISCONNECTING || state == MimicState.DISCONNECTED) {
            checkReopenMimicConnection(NetworkInfoVM.isConnected, state, "mimicchange")
        }

        notification.updateState(context, zone, state)

        callbacks.forEach { callback -> callback.onMimicStateChanged(tunnelId, locationId, state) }

        when (state) {
            MimicState.CONNECTING -> {
                // Registering the tunnel at CONNECTING lets onMimicTraffic count its bytes;
                // removing it at DISCONNECTING stops that counting.
                tunnelZoneIds[tunnelId] = zone.id
            }
            MimicState.DISCONNECTING -> {
                tunnelZoneIds.remove(tunnelId)
            }
            MimicState.CONNECTED,
            MimicState.DISCONNECTED -> {
                // Only the two end states are recorded, with the location and a connected flag.
                analyticsManager.record(
                    IT.BVPN_STATECHANGED,
                    null,
                    mapOf("location" to locationId, "connected" to (state == MimicState.CONNECTED))
                )
            }
            else -> {
            }
        }
    }

    /**
     * Three cases in order: a pending reopen is cleared and nothing else happens; with a network,
     * a VPN that is on forces the view offline and reconnects latestLocationId; without a network,
     * the view goes offline and a connecting or connected tunnel is disconnected.
     */
    fun checkReopenMimicConnection(connected: Boolean, state: Byte, source: String) {
        when {
            reopenPending -> {
                Logger.BVPN.d { "halt reopening mimic." }
                reopenPending = false
            }
            connected -> {
                reopenPending = latestIsVpnOn
                Logger.BVPN.i { "setting network ${if (reopenPending) "OFF  -- reopening mimic" else "ON"} from $source" }
                XWalkView.forceConnectivityState(!reopenPending)
                if (reopenPending) {
                    latestLocationId?.let {
                        // This connect does not update activeLocationId.
                        dnsId?.let { dnsId -> browserManager.connect(it, dnsId.toLong()) }
                    }
                }
            }
            else -> {
                Logger.BVPN.i { "setting network OFF -- no network from $source" }
                XWalkView.forceConnectivityState(false)
                if (latestIsVpnOn && MimicState.Helper.isConnectedOrConnecting(state))
                    latestLocationId?.let { browserManager.disconnect(it) }

                reopenPending = false
            }
        }
    }

    override fun onMimicStatsUpdated(locationId: Long, bytesIn: Long, bytesOut: Long) {
        notification.updateStats(context, zone, bytesIn, bytesOut)
        callbacks.forEach { callback -> callback.onMimicStatsUpdated(locationId, bytesIn, bytesOut) }
    }

    override fun onMimicTraffic(tunnelId: String?, deltaBytesIn: Long, deltaBytesOut: Long) {
        val zoneId = tunnelZoneIds[tunnelId]
        if (zoneId != null) {// only count if a tunnel is registered
            // Counts both directions as a single total.
            privacyStatisticsRepository.persistDataSize((deltaBytesIn + deltaBytesOut))
        }
    }

    override fun onNetworkChanged(connected: Boolean) {
        // With the tunnel connected, both network up and down are handled; otherwise only a
        // network coming back triggers the check.
        val currentState = browserManager.getCurrentState(zone)
        Logger.BVPN.d { "mimic $currentState -- network ${if (connected) "" else "NOT "}connected" }
        if (currentState == MimicState.CONNECTED) {
            checkReopenMimicConnection(connected, currentState, "networkchange mimic on")
        } else if (connected) {
            checkReopenMimicConnection(connected, currentState, "networkchange mimic off")
        }
        notification.updateState(context, zone, currentState)
    }

    // >>> LIFECYCLE - OBSERVER PATTERN
    override fun onStart(owner: LifecycleOwner) {
        // Registration is paired with the removals in onStop.
        browserManager.registerCallback(this)
        NetworkInfoVM.registerNetworkListener(this)
        if (vpnFeatureManager.browserVpnManager.available) {
            // Replays the current tunnel state so the notification and connectivity match on
            // return to the foreground; the !! throws if the feature is available but no location
            // is set.
            onMimicStateChanged(
                currentTunnelId,
                latestLocationId!!,
                browserManager.getCurrentState(zone)
            )
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        browserManager.unregisterCallback(this)
        NetworkInfoVM.unregisterNetworkListener(this)

        // The notification is shown only while the process is started.
        notification.hide()
    }
    // << LIFECYCLE - OBSERVER PATTERN

    fun reset() {
        // Passing EMPTY drives setZoneInternal with id 0, which for a VPN that is on can still
        // reconnect or move the tunnel mapping.
        setZoneInternal(EMPTY)
        notification.hide()
    }

    fun setZone(newZone: Zone?) {
        // A null zone is logged and leaves all state unchanged.
        if (newZone == null) {
            Logger.BVPN.e { "no active zone, won't do anything" }
            return
        }
        this.setZoneInternal(newZone)
    }

}
