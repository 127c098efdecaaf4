/*
 * Keeps process-wide network state in a companion object: connectivity, capabilities, link
 * properties, and the metered and VPN flags derived from capabilities. Every write to connected
 * notifies all registered listeners, but only a real change updates the StateFlow and refreshes
 * app widgets through the single view-model instance. init must run before connected first
 * changes, because that path dereferences the instance with a non-null assertion. The factory
 * creates that instance once and reuses it; onCleared drops it.
 */
package com.torbelix.android.logic.system

import android.app.Application
import android.content.Context
import android.net.LinkProperties
import android.net.NetworkCapabilities

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.torbelix.android.utils.TentaUtils
import com.torbelix.android.widgets.utils.retrieveAppWidgetManager

import java.util.Locale

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class NetworkInfoVM(application: Application) : AndroidViewModel(application) {

    override fun onCleared() {
        instance = null
    }

    interface NetworkListener {
        fun onNetworkChanged(connected: Boolean)
    }

    companion object {
        @JvmStatic
        var connected = false
            set(value) {
                // The comparison happens before assignment, so repeated writes of the same value
                // still reach listeners but skip the flow and widget refresh.
                val changed = field != value
                field = value
                listeners.forEach { it.onNetworkChanged(field) }
                if (changed) {
                    connectedFlow.value = field
                    instance!!
                        .getApplication<Application>()
                        .let(::retrieveAppWidgetManager)
                        .updateWidgets()
                }
            }
        private val connectedFlow = MutableStateFlow(false)
        @JvmStatic
        var capabilities: NetworkCapabilities? = null
            set(value) {
                field = value
                // Both flags are inverses of the "not" capabilities: a network lacking NOT_METERED
                // yields metered = true.
                metered = !field!!.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
                vpn = !field!!.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
            }
        @JvmStatic
        var linkProperties: LinkProperties? = null
        var metered = false
        var vpn = false

        private val listeners: MutableList<NetworkListener> = mutableListOf()
        /**
         * Set by init through the factory and cleared in onCleared; widget refresh needs it
         * non-null.
         */
        private var instance: NetworkInfoVM? = null

        @JvmStatic
        val isConnected: Boolean
            get() = connected

        val isConnectedFlow: StateFlow<Boolean>
            get() = connectedFlow

        /**
         * For example, connected, unmetered, no VPN and no link properties gives "network
         * connected, unmetered, not vpn, addresses: null!".
         */
        @JvmStatic
        fun asString() = "network %sconnected, %smetered, %svpn, addresses: %s".format(
            Locale.US,
            if (connected) "" else "not ",
            if (metered) "" else "un",
            if (vpn) "" else "not ",
            linkProperties?.linkAddresses?.toTypedArray()
                ?.contentToString()
                ?: "null!"
        )

        // Any failure while checking counts as no VPN network.
        fun hasVpnNetwork() = try {
            NetworkWatcher.hasVpnNetwork()
        } catch (e: Exception) {
            false
        }

        @JvmStatic
        fun init(application: Application) {
            instance =
                NetworkInfoVMFactory(application)
                    .create(NetworkInfoVM::class.java)
        }

        @JvmStatic
        fun registerNetworkListener(listener: NetworkListener) {
            listeners += listener
        }

        @JvmStatic
        fun unregisterNetworkListener(listener: NetworkListener) {
            listeners -= listener
        }
    }

    class NetworkInfoVMFactory(context: Context) : ViewModelProvider.Factory {

        private val application: Application = TentaUtils.requireApplication(context)

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns the existing instance when one exists, so calling init again keeps the same
            // view model.
            if (instance == null) {
                instance = NetworkInfoVM(application)
            }
            return instance as T
        }
    }
}
