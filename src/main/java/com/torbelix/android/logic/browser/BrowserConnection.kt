/*
 * Tracks whether the browser has a usable connection and whether browsing is allowed, as a Hilt
 * ViewModel. Inputs come from the NetworkInfoVM connectivity flow, the browser VPN feature state,
 * and tunnel state callbacks from ZoneMimicManager. Each input calls update, which works out the
 * two flags together and notifies the one attached listener only when either flag changes. Both
 * flags stay false until setZone is called. setZone also installs a HostResolverDelegate for the
 * zone and the configured DNS id as the process-wide resolver delegate.
 */
package com.torbelix.android.logic.browser

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.logic.HostResolverDelegate
import com.torbelix.android.logic.system.NetworkInfoVM
import com.torbelix.android.mimic.IMimicManager
import com.torbelix.android.mimic.MimicManager
import com.torbelix.android.mimic.SimpleVPNState
import com.torbelix.android.mimic.ZoneMimicManager
import com.torbelix.android.repo.main.models.ZoneModel
import com.torbelix.android.repo.props.PrefPropsRepository
import com.torbelix.android.repo.utils.retrieveVpnCenterRepository
import com.torbelix.android.utils.Logger
import com.torbelix.android.vpn.VpnFeatureManager
import com.torbelix.net.TentaHostResolver
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class BrowserConnection @Inject constructor(
    private val vpnFeatureManager: VpnFeatureManager,
    private val prefPropsRepository: PrefPropsRepository
) : ViewModel(), IMimicManager.MimicConnectionCallback {

    /**
     * Fired only when isConnected or isBrowsingPermitted actually changes value.
     */
    interface Listener {
        fun onBrowserConnectionChanged()
    }

    /**
     * Holds one listener at a time; a second attach replaces the first.
     */
    private var listener: Listener? = null
    private var zone: ZoneModel? = null
    private var networkConnected = false
    /**
     * Stores the new network state, then recomputes so the listener sees the change.
     */
    private val networkCallback: (Boolean) -> Unit = { state ->
        networkConnected = state
        update("networkChanged")
    }

    var hostResolver: HostResolverDelegate? = null
        private set

    private var connected = false
    private var browsingPermitted = false

    init {
        Logger.BROWSER.i { "created ${this@BrowserConnection}" }

        // Seeds the network flag so update gives a correct answer before the flow first emits.
        networkConnected = NetworkInfoVM.isConnected
        viewModelScope.launch { NetworkInfoVM.isConnectedFlow.collect { networkCallback(it) } }
        // Tunnel state changes arrive through onMimicStateChanged; the callback is removed again
        // in onCleared.
        ZoneMimicManager.registerCallback(this)
    }

    override fun onCleared() {
        ZoneMimicManager.unregisterCallback(this)

        Logger.BROWSER.i { "destroyed" }
    }

    fun isConnected(): Boolean = connected
    fun isBrowsingPermitted(): Boolean = browsingPermitted
    fun hasHostResolver(): Boolean = hostResolver != null

    fun setZone(zone: ZoneModel) {
        // Repeating the same zone id does nothing, not even a recompute.
        if (this.zone?.id == zone.id) return

        Logger.BROWSER.i { "setting zone $zone" }

        this.zone = zone
        if (zone != null) {
            val dnsId = prefPropsRepository.getInt(PrefLiterals.DNS_ID, 6)?.toLong()!!
            val handler = hostResolver
            // The resolver is rebuilt only when the zone or the DNS id differs from the current
            // one.
            if (handler?.matches(zone.id, dnsId) == true) {
                update("setZone")
                return
            }

            val dns = retrieveVpnCenterRepository().getDns(dnsId)
            Logger.BROWSER.v { "setting dns to $dns" }
            // The new resolver is also set as the delegate of the TentaHostResolver singleton, and
            // the same DNS goes to the browser mimic manager.
            hostResolver = HostResolverDelegate(zone.id, dns!!)
            TentaHostResolver.getInstance().setDelegate(hostResolver)
            MimicManager.forBrowser().setDnsConfig(dns)
        }
        update("setZone")
    }

    fun isVpnConnected(): Boolean = vpnState == SimpleVPNState.CONNECTED
    private val vpnState: Byte
        get() {
            // A null zone or any exception while reading the tunnel state counts as not connected.
            try {
                zone?.let { return SimpleVPNState.StateCompanion.fromMimicState(MimicManager.forBrowser().getCurrentState(it)) }
            } catch (ignored: Exception) {
            }
            return SimpleVPNState.NOTCONNECTED
        }

    fun attach(listener: Listener) {
        Logger.BROWSER.i { "attaching $listener" }
        if (this.listener != null) Logger.trace { "already attached" }
        this.listener = listener
    }

    private fun update(source: String) {
        val vpnUsed = vpnFeatureManager.browserVpnManager.available
        val vpnConnected = isVpnConnected()
        val vpnIsOn: Boolean = vpnFeatureManager.browserVpnManager.state.isOn

        // With the browser VPN available and on, connectivity depends on the tunnel instead of the network
        val isConnected = zone != null && if (vpnUsed && vpnIsOn) vpnConnected else networkConnected
        val canBrowse = zone != null && (!vpnUsed || !vpnIsOn || vpnConnected)

        // Skipping unchanged states keeps the listener from being notified when nothing changed.
        if (connected == isConnected && browsingPermitted == canBrowse) {
            Logger.BROWSER.d { "nothing updated -- source: $source" }
            return
        }

        Logger.BROWSER.i {
            buildString {
                append(if (isConnected) "connected" else "not-connected")
                append(" and browsing ")
                append(if (canBrowse) "permitted" else "forbidden")
                append(" (").append("vpn ")
                append(if (zone == null) "unknown" else if (vpnIsOn) "on" else "off")
                append(", ")
                append(if (vpnConnected) "" else "not ").append("connected")
                append("; network ")
                append(if (networkConnected) "" else "not ").append("connected")
                append(" -- source: ").append(source).append(")")
            }
        }

        // The fields are written before the callback, so a listener that reads them gets the new
        // values.
        connected = isConnected
        browsingPermitted = canBrowse
        listener?.let {
            Logger.BROWSER.i { "notifying $listener of change" }
            it.onBrowserConnectionChanged()
        }
    }

    fun detach(listener: Listener) {
        if (this.listener !== listener) Logger.trace { "detaching from different host" }
        // Clears the listener even when a different one is passed in; a mismatch is only logged.
        this.listener = null
        Logger.BROWSER.i { "detached from $listener" }
    }

    override fun onMimicStateChanged(tunnelId: String?, locationId: Long, state: Byte) {
        // The callback arguments are ignored; the state is read again through vpnState.
        update("vpnStateChanged")
    }

    override fun onMimicStatsUpdated(locationId: Long, bytesIn: Long, bytesOut: Long) {}
    override fun onMimicTraffic(tunnelId: String?, deltaBytesIn: Long, deltaBytesOut: Long) {}
}
