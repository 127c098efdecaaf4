/*
 * Tracks device network changes through one ConnectivityManager callback and publishes the results
 * to NetworkInfoVM. warmup creates or reuses the single instance, drops any earlier registration,
 * registers for all networks, then refreshes MimicVpnService. The callbacks add networks to and
 * remove them from availableNetworks, and write connected, capabilities and link properties inside
 * blocks posted through AppExecutor. hasVpnNetwork separately scans every network the manager
 * reports to decide whether any is a VPN. Registering and unregistering retry with a freshly
 * fetched manager on security or null pointer failures.
 */
package com.torbelix.android.logic.system

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.torbelix.android.mimic.MimicVpnService
import com.torbelix.android.repo.AppVM
import com.torbelix.android.utils.AppExecutor

@Suppress("unused")
class NetworkWatcher private constructor() : ConnectivityManager.NetworkCallback() {

    /**
     * Networks reported available and not yet lost; it is changed only inside the posted callback
     * blocks, and its emptiness decides connected on loss.
     */
    private val availableNetworks: HashSet<Network>  = HashSet()

    companion object {
        // The single callback object; it is set by warmup and reused on later warmups.
        private var instance: NetworkWatcher? = null

        // A null context falls back to AppVM.app; any failure is logged and yields null, which
        // register and unregister handle through their catch blocks.
        private fun getConnectivityManager(ctx : Context?): ConnectivityManager? {
            return try {
                (ctx ?: AppVM.app).getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            } catch (ex: Exception) {
                AppLogger.log {ex}
                null
            }
        }

        // Returns true as soon as any one network looks like a VPN; it logs the size of instance's
        // set, so warmup must have run first.
        fun hasVpnNetwork(): Boolean {
            val connMgr = getConnectivityManager(null)
            if(connMgr == null) return false

            val allNetworks: Array<out Network> = connMgr.allNetworks
            if(allNetworks.isEmpty()) return false

            AppLogger.log { "${allNetworks.size} networks, ${instance!!.availableNetworks.size} available" }

            var hasVpn = false
            // A network that throws, for example with no capabilities, is logged and skipped,
            // leaving hasVpn as it was.
            allNetworks.forEach {
                try {
                    val netCaps = connMgr.getNetworkCapabilities(it)
                    // a network lacking the not-vpn capability or using vpn transport counts as vpn
                    @Suppress("DEPRECATION")
                    hasVpn = hasVpn || (!netCaps!!.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN) || netCaps.hasTransport(NetworkCapabilities.TRANSPORT_VPN))
                    AppLogger.log { "$it\n$netCaps\nnot-vpn cap: ${netCaps!!.hasCapability(15)}, transport vpn: ${netCaps.hasTransport(4)}" }
                }
                catch (ex : Exception) { AppLogger.log { ex } }
            }
            return hasVpn
        }

        fun warmup(ctx : Context) : NetworkWatcher? {
            val connMgr = getConnectivityManager(ctx)
            // Unregistering before registering again keeps the same object from being registered
            // twice when warmup repeats.
            if(instance != null) instance!!.unregister(connMgr, 2)
            else instance = NetworkWatcher()

            // A countdown of 3 allows up to four attempts.
            instance!!.register(connMgr, 3)
            MimicVpnService.refreshVpn(ctx, "app-start")

            return instance
        }

    }

    private fun register(connMgr : ConnectivityManager?, tries : Int) {
        try {
            val netReq = NetworkRequest.Builder().build()
            connMgr!!.registerNetworkCallback(netReq, this)
        } catch (ex: java.lang.SecurityException) {
            FirebaseCrashlytics.getInstance().log("could not register network watcher on try countdown $tries")
            AppLogger.report{ "could not register network watcher on try countdown $tries." }
            // Each retry fetches the manager from the app context and lowers the countdown; at
            // zero the failure is only reported.
            if(tries > 0) register(getConnectivityManager(null), tries - 1)
        } catch (ex: java.lang.NullPointerException) {
            FirebaseCrashlytics.getInstance().log("could not register network watcher on try countdown $tries")
            AppLogger.report{ "could not register network watcher on try countdown $tries." }
            if(tries > 0) register(getConnectivityManager(null), tries - 1)
        }catch (ex : Exception) {
            AppLogger.report{ "could not register network watcher on try countdown $tries. - ${ex.message}" }
        }
    }

    private fun unregister(connMgr : ConnectivityManager?, tries : Int) {
        try {
            connMgr!!.unregisterNetworkCallback(this)
        } catch (ex: java.lang.SecurityException) {
            FirebaseCrashlytics.getInstance().log("could not unregister network watcher on try countdown$tries")
            AppLogger.report{ "could not unregister network watcher on try countdown $tries." }
            if(tries > 0) unregister(getConnectivityManager(null), tries - 1)
        } catch (ex: java.lang.NullPointerException) {
            FirebaseCrashlytics.getInstance().log("could not unregister network watcher on try countdown$tries")
            AppLogger.report{ "could not unregister network watcher on try countdown $tries." }
            if(tries > 0) unregister(getConnectivityManager(null), tries - 1)
        }catch (ex : Exception) {
            AppLogger.report{ "could not register network watcher on try countdown $tries. - ${ex.message}" }
        }
    }

    /**
     * Allows one retry after the first attempt.
     */
    fun tearDown(ctx : Context) {
        unregister(getConnectivityManager(ctx), 1)
    }

    override fun onAvailable(network: Network) {
        AppExecutor.launchOnMainThread {
            availableNetworks.add(network)
            AppLogger.log { "available $network -- $availableNetworks" }
            // Any newly available network marks the device connected.
            NetworkInfoVM.connected = true
        }
    }

    override fun onLosing(network: Network, maxMsToLive: Int) { }

    override fun onLost(network: Network) {
        AppExecutor.launchOnMainThread {
            availableNetworks.remove(network)
            AppLogger.log { "lost $network -- $availableNetworks" }
            // Connected stays true while another network remains; for example, losing wifi while
            // cellular is in the set leaves it true.
            NetworkInfoVM.connected = availableNetworks.isNotEmpty()
        }
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        AppExecutor.launchOnMainThread {
            // Only the latest capabilities are kept, from whichever network changed last.
            NetworkInfoVM.capabilities = networkCapabilities
        }
    }

    override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
        AppExecutor.launchOnMainThread {
            NetworkInfoVM.linkProperties = linkProperties
        }
    }
}
