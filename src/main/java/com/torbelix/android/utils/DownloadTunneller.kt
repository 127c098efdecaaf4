package com.torbelix.android.utils

import androidx.annotation.MainThread
import com.torbelix.android.logic.system.NetworkInfoVM
import com.torbelix.android.mimic.IMimicManager
import com.torbelix.android.mimic.MimicManager
import com.torbelix.android.mimic.MimicState
import com.torbelix.android.privacystatistics.PrivacyStatisticsRepository
import com.torbelix.android.privacystatistics.retrievePrivacyStatisticsRepository
import com.torbelix.android.repo.AppVM

/**
 * Manages downloading via an [IDownloader], tunneling through a [MimicManager]
 */

@MainThread
class DownloadTunneller(private val zoneId: Long,
                        private val locationId: Long,
                        private val vpnOn: Boolean,
                        private val logId: String) : IMimicManager.MimicConnectionCallback {

    // State machine

    private enum class State {
        IDLE, DEFERRED, RUNNING
    }

    private val privacyStatistics : PrivacyStatisticsRepository

    private var downloader: IDownloader? = null

    private var tunnelOpen = false

    private var state = State.IDLE

    interface IDownloader {
        fun start()
        fun fail()
        fun onTunnelChanged(connected: Boolean)

    }

    /**
     * CONNECTED starts the downloader. DISCONNECTING and DISCONNECTED close the tunnel, and a
     * deferred downloader is failed because it never started. Any running downloader is then told
     * whether the new state is CONNECTED.
     */
    override fun onMimicStateChanged(tunnelId: String?, locationId: Long, mimicState: Byte) {
        Logger.METAFS.i { "$logId mimic state changed: $mimicState" }
        if (mimicState == MimicState.CONNECTED) {
            safeStart()

        } else if ((mimicState == MimicState.DISCONNECTED) || (mimicState == MimicState.DISCONNECTING)) {
            closeTunnel()

            if (state == State.DEFERRED) {
                Logger.METAFS.i { "$logId downloader fails (tunnel is $mimicState while downloader is deferred)" }
                downloader!!.fail()
            }
        }

        // This runs after safeStart, so a CONNECTED state that has just started the download also
        // reports the tunnel as connected.
        if (state == State.RUNNING) {
            downloader!!.onTunnelChanged(mimicState == MimicState.CONNECTED)
        }
    }

    override fun onMimicStatsUpdated(locationId: Long, mimicBytesIn: Long, mimicBytesOut: Long) {
        // message is built but never logged
        val statsMessage = { "D loc: $locationId | bytesin =$mimicBytesIn bytesout = $mimicBytesOut" }
    }

    override fun onMimicTraffic(tunnelId: String?, mimicDeltaBytesIn: Long, mimicDeltaBytesOut: Long) {
        // message is built but never logged
        val trafficMessage = { "D zone: $zoneId | deltain = $mimicDeltaBytesIn deltaout = $mimicDeltaBytesOut" }
        privacyStatistics.persistDataSize(mimicDeltaBytesIn + mimicDeltaBytesOut)
    }

    fun start(downloader: IDownloader) {
        this.downloader = downloader
        if (vpnOn) {
            // need tunnel open
            if (openTunnel()) {
                // tunnel is open and ready
                Logger.METAFS.i { "$logId tunnel ready, executing now" }
                safeStart()
            } else {
                // tunnel is either opening or not yet ready, deferring operation
                Logger.METAFS.i { "$logId tunnel not ready, deferring execution" }
                // Only IDLE moves to DEFERRED; a downloader that is already RUNNING keeps running.
                if (state == State.IDLE) {
                    state = State.DEFERRED
                }
            }
        } else {
            // no tunnel needed, starting immediately
            Logger.METAFS.i { "$logId no tunnel needed, executing now on local connection" }
            safeStart()
        }
    }

    fun networkChanged(connected: Boolean) {
        if (!vpnOn) {
            // no tunnel anyway, nothing to do
            return
        }

        if (connected) {
            // A deferred or running download reopens the tunnel here; a running one is told at
            // once if the tunnel is already connected.
            if (state != State.IDLE) {
                // open the tunnel when network is back
                if (openTunnel() && state == State.RUNNING) {
                    downloader!!.onTunnelChanged(true)
                }
            }
        } else {
            closeTunnel()
        }
    }

    /**
     * This guards against a double start when start() and a CONNECTED callback both arrive. It
     * requires a downloader to be set, so it must run after start() and before finished().
     */
    private fun safeStart() {
        if (state == State.RUNNING) {
            // already running
            Logger.METAFS.i { "$logId already running, not starting" }
            return
        }
        Logger.METAFS.i { "$logId downloader starting (${state} => ${State.RUNNING})" }
        state = State.RUNNING
        downloader!!.start()
    }

    /**
     * This resets to IDLE and drops the downloader. With a tunnel, closeTunnel also unregisters
     * the callback, so no later state change reaches a null downloader.
     */
    fun finished() {
        Logger.METAFS.i { "$logId downloader finished" }
        state = State.IDLE
        downloader = null
        if (vpnOn) {
            // close the tunnel if it was open
            closeTunnel()
        }
    }

    /**
     * Returns true only when this call opened the tunnel and the manager already reports it
     * connected. An already open tunnel returns false, and the caller then waits for the state
     * callback.
     */
    private fun openTunnel(): Boolean {
        var tunnelReady = false
        if (!tunnelOpen) {
            // check network (connected)
            if (NetworkInfoVM.isConnected) {
                // open tunnel
                tunnelOpen = true
                val mimicManager = MimicManager.forVault(zoneId, locationId)
                // This is read before registering, so true means this tunneller is the first
                // consumer (logged as FIRST).
                val noClients = mimicManager.hasNoConsumers()

                mimicManager.registerCallback(this@DownloadTunneller)
                mimicManager.connect(locationId, 0)
                val mimicState: Byte = mimicManager.getCurrentState(locationId)
                Logger.METAFS.i { "$logId open tunnel zone: $zoneId location: $locationId status: ${mimicState.toInt()}${if (noClients) " FIRST" else ""}" }
                tunnelReady = MimicState.Helper.isConnected(mimicState)

            } else {
                // not connected, deferring execution
                Logger.METAFS.i { "$logId not connected, deferring opening" }
            }
        } else {
            // not needed, already open
            Logger.METAFS.i { "$logId already opened, not opening" }
        }
        return tunnelReady
    }

    fun closeTunnel() {
        if (tunnelOpen) {
            tunnelOpen = false
            val mimicManager = MimicManager.forVault(zoneId, locationId)
            mimicManager.unregisterCallback(this@DownloadTunneller)
            mimicManager.disconnect(locationId)
            // This is checked after disconnecting, so true means this was the last consumer and
            // the vault's manager can be torn down.
            val noClients = mimicManager.hasNoConsumers()
            if (noClients) {
                MimicManager.tearDownForVault(zoneId, locationId)
            }
            Logger.METAFS.i { "$logId close tunnel zone: $zoneId location: $locationId${if (noClients) " LAST" else ""}" }
        } else {
            // not open, nothing to do
            Logger.METAFS.i { "$logId not open, not closing" }
        }
    }

    init {
        privacyStatistics = AppVM.app.retrievePrivacyStatisticsRepository()
    }
}
