/*
 * Keeps one shared DnsData per zone in a static SparseArray and binds each delegate to its zone's
 * entry when the delegate is constructed. Building a delegate for a zone that already has an entry
 * reconfigures that same object in place, so the latest Dns configured for a zone applies to every
 * delegate of that zone. Name lookups are forwarded to MimicManager's browser instance with the
 * bound DnsData, and the network-change callbacks do nothing.
 */
package com.torbelix.android.logic

import android.util.SparseArray
import com.torbelix.android.dns.Dns
import com.torbelix.android.mimic.MimicManager
import com.torbelix.net.TentaHostResolver
import gotenta.DnsData
import gotenta.IpList

class HostResolverDelegate(
    val zoneId: Long,
    val dns : Dns
) : TentaHostResolver.IDelegate {

    companion object{
        const val TAG = "gotentaDns"
        /**
         * Keyed by the zone id converted to Int; setup only adds or updates entries.
         */
        private val dnsDataByZone = SparseArray<DnsData>()

        /**
         * Takes an Int key, so callers must pass the same truncated value that setup stored;
         * unknown zones are ignored.
         */
        fun clearCache(zoneId: Int){
            dnsDataByZone[zoneId]?.dnsCache?.clearCache()
        }

        /**
         * Copies each address out of the gotenta list into Array<ByteArray>; an empty list yields
         * an empty array.
         */
        fun convertIpList(ipList: IpList) : Array<ByteArray> {
            val convertedList = ArrayList<ByteArray>()
            if(!ipList.isEmpty){
                for(i in 0 until ipList.count().toInt()){
                    convertedList.add(ipList.ipAt(i.toLong()))
                }
            }
            return convertedList.toTypedArray()
        }

        /**
         * An existing entry always has its server list emptied, but its cache is cleared only when
         * asked, so cached answers can outlive a server change.
         */
        fun setup(zoneId: Long, dns: Dns, clearCache: Boolean): DnsData{
            val zoneIdInt = zoneId.toInt()
            val dnsData = if (dnsDataByZone[zoneIdInt] == null){
                DnsData()
            } else {
                dnsDataByZone[zoneIdInt]!!.apply {
                    if (clearCache) dnsCache.clearCache()
                    serverList.clear()
                }
            }.apply {
                // Set listeners here for all dnsDatas; the resolver's debug output is not logged
                setListener { }
                setTLSEnabled(dns.isTlsEnabled)
                // Add servers
                dns.getIp4Addresses().forEach {
                    // Null entries from the Dns are skipped for both addresses and host names.
                    if (it != null) {
                        serverList.addServer(it)
                    }
                }
                dns.getHostNames().forEach {
                    if (it != null) {
                        serverList.addServerName(it)
                    }
                }
                // For example, TLS on gives a timeout of 6000 and TLS off gives 3000.
                queryTimeout = if (dns.isTlsEnabled) 6000L else 3000L
            }

            // For an existing zone this stores the same object again; for a new zone it registers
            // the fresh DnsData.
            dnsDataByZone.put(zoneIdInt, dnsData)
            return dnsData
        }
    }

    fun matches(zoneId: Long, dnsId: Long): Boolean {
        return (this.zoneId == zoneId && dns.id == dnsId)
    }

    /**
     * Initialized by calling setup with clearCache false, so constructing a delegate replaces the
     * zone's servers but keeps its cache.
     */
    @get:JvmName("getdnsData")
    val dnsData = setup(zoneId,dns,false)

    override fun onIPAddressChanged() {
    }

    override fun onDNSChanged() {
    }

    override fun onConnectionTypeChanged(connectionType: Int) {
    }

    override fun onInitialDNSConfigRead() {
    }

    override fun resolve(hostname: String?, requestId: Long) {
        MimicManager.forBrowser().resolveHost(hostname, requestId, dnsData)
    }

    override fun resolveCache(host: String): Array<ByteArray>? {
        return MimicManager.forBrowser().resolveHostCached(host, dnsData)
    }

    override fun toString(): String {
        return "HostResolver ${dns.name} on zone $zoneId"
    }
}
