package com.torbelix.android.mimic

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread

import com.torbelix.android.dns.Dns
import com.torbelix.android.repo.main.models.Zone

/**
 * Contract for connecting to and disconnecting from Mimic per location id, with callbacks that
 * report state, traffic and statistics.
 */
interface IMimicManager {
    /**
     * The callbacks arrive on different threads: onMimicTraffic on a worker thread and
     * onMimicStatsUpdated on the main thread. Implementations must not assume a single thread.
     */
    interface MimicConnectionCallback {
        /**
         * This function will be invoked when a tunnel's state has changed.
         *
         * @param tunnelId Id of the tunnel that has changed state, or null.
         * @param locationId The location id.
         * @param state The new state of the tunnel.
         */
        fun onMimicStateChanged(tunnelId: String?, locationId: Long, state: Byte)

        /**
         * This function will be invoked with the traffic of a tunnel.
         *
         * @param tunnelId Id of the tunnel, or null.
         * @param deltaBytesIn Number of bytes read from the tunnel.
         * @param deltaBytesOut Number of bytes written to the tunnel.
         */
        @WorkerThread
        fun onMimicTraffic(tunnelId: String?, deltaBytesIn: Long, deltaBytesOut: Long)

        /**
         * This function will be invoked with the read/write statistics.
         * It will be called from main thread.
         *
         * @param locationId The location id.
         * @param bytesIn Number of bytes read.
         * @param bytesOut Number of bytes written.
         */
        @MainThread
        fun onMimicStatsUpdated(locationId: Long, bytesIn: Long, bytesOut: Long)
    }

    /**
     * This method shall be used to connect to Mimic.
     *
     * @param locationId The location id.
     * @param dnsId The DNS id.
     */
    fun connect(locationId: Long, dnsId: Long)

    /**
     * This method shall be used to disconnect from Mimic.
     *
     * @param locationId The location id.
     */
    fun disconnect(locationId: Long)

    /* This method shall be used to get the connection's state.*/
    fun getCurrentState(locationId: Long): Byte

    /**
     * Zone-based variant of the state query; the zone may be null.
     */
    fun getCurrentState(zone: Zone?): Byte

    fun isAlive(locationId: Long): Boolean
    fun isValid(): Boolean
    /**
     * Each registered callback should be removed with unregisterCallback once events are no longer
     * wanted.
     */
    fun registerCallback(callback: MimicConnectionCallback)

    fun setDnsConfig(dns: Dns)
    fun unregisterCallback(callback: MimicConnectionCallback)
}
