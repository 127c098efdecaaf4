/*
 * Hands out made-up addresses for host names and maps them back to the names. For each new name,
 * generate picks one random unused 127.x.y.z IPv4 address and one random fe80:: IPv6 address. It
 * records both in two maps that are kept in step under the object's lock, and it returns the same
 * pair for that name until the entry is removed. lookup turns either address back into its name.
 * Entries last DNS_TTL seconds, and a delayed task on the caller's Looper removes the expired
 * ones.
 */
package com.torbelix.android.mimic

import android.os.Handler
import android.os.Looper

import java.util.LinkedHashMap
import java.util.Random

import okhttp3.internal.and

class FakeIpManager {
    companion object {
        /**
         * Seconds; multiplied by 1000 wherever a millisecond time is needed, so 60 gives 60000 ms.
         */
        private const val DNS_TTL: Int = 60   // 1 min
    }

    private abstract class Ip {
        abstract fun getAddress():ByteArray

        companion object {
            /**
             * Picks the family by length alone: 4 bytes give Ip4, 16 give Ip6, and any other
             * length throws.
             */
            fun fromAddress(addr:ByteArray):Ip {
                return when (addr.size) {
                    4 -> Ip4(addr)
                    16 -> Ip6(addr)
                    else -> throw RuntimeException("Invalid address length: ${addr.size}")
                }
            }
        }
    }

    private class Ip4(private val address:ByteArray):Ip() {
        val packedValue:Int = ((address[0] and 0xff) shl 24) or ((address[1] and 0xff) shl 16) or ((address[2] and 0xff) shl 8) or (address[3] and 0xff)
        override fun getAddress() = address
        override fun equals(other: Any?) = other is Ip4 && other.packedValue == packedValue
        override fun hashCode() = packedValue
        override fun toString() = "${address[0] and 0xff}.${address[1] and 0xff}.${address[2] and 0xff}.${address[3] and 0xff}"
    }

    private class Ip6(private val address:ByteArray):Ip() {
        override fun getAddress() = address
        override fun equals(other: Any?) = other is Ip6 && other.address.contentEquals(address)
        override fun hashCode(): Int = address.contentHashCode()
        override fun toString():String {
            val sb = StringBuilder()
            var i = 0
            while (i < 16) {
                if (i != 0) {
                    sb.append(':')
                }
                sb.append(Integer.toHexString(((address[i] and 0xff) shl 8) or (address[i + 1] and 0xff)))
                i += 2
            }
            // Collapses runs of zero groups, so fe80:0:0:0:0:0:ab:cdef becomes fe80::ab:cdef.
            return sb.toString().replace(Regex(":(0:)+"), "::")
        }
    }

    private class IpEntry(
            val ips: Array<Ip>
    ) {
        val expiresAt:Long = System.currentTimeMillis() + DNS_TTL * 1000
    }

    private val random = Random()
    private val nameToIps = LinkedHashMap<String, IpEntry>()
    private val ipToName = HashMap<Ip, String>()
    private var cleanupScheduled = false

    @Synchronized
    private fun removeExpired() {
        val now = System.currentTimeMillis()
        val it = nameToIps.entries.iterator()

        while (it.hasNext()) {
            val e = it.next()
            // Entries sit in insertion order and each expires a fixed time after it was created,
            // so the first unexpired entry ends the scan.
            if (e.value.expiresAt < now) {
                val ips = e.value.ips;
                { "expired ${e.key} -> ${ips[0]} ${ips[1]}" }

                ipToName.remove(ips[0])
                ipToName.remove(ips[1])
                it.remove()
            }
            else break
        }
    }

    @Synchronized
    private fun scheduleCleanup() {
        if (cleanupScheduled) {
            return
        }

        cleanupScheduled = true
        // Needs a Looper on the calling thread; the flag keeps later calls from posting a second
        // task.
        Handler(Looper.myLooper() !!).postDelayed({ removeExpired() }, (DNS_TTL * 1000).toLong())
    }

    @Synchronized
    fun generate(name:String, onlyCached:Boolean):Array<ByteArray>? {
        val entry = nameToIps[name]
        val ips: Array<Ip>

        if (entry == null) {
            // This is the only case that returns null: the name has no entry and the caller asked
            // for cached results only.
            if (onlyCached) {
                return null
            }

            var ip4:Ip
            do {
                // The second byte is 1..255, and the loop retries until the address is not already
                // in use; the IPv6 loop below does the same with 24 random bits.
                ip4 = Ip4(byteArrayOf(127, (random.nextInt(255) + 1).toByte(), random.nextInt(256).toByte(), random.nextInt(256).toByte()))
            } while (ipToName.containsKey(ip4))

            var ip6:Ip
            do {
                ip6 = Ip6(byteArrayOf(0xfe.toByte(), 0x80.toByte(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, random.nextInt(256).toByte(), random.nextInt(256).toByte(), random.nextInt(256).toByte()))
            } while (ipToName.containsKey(ip6))

            ips = arrayOf(ip4, ip6)
            nameToIps[name] = IpEntry(ips)
            ipToName[ip4] = name
            ipToName[ip6] = name
            scheduleCleanup()
        } else {
            ips = entry.ips
        }

        val ips1 = ips;
        { "generated ${if (entry == null) "" else "(cached) "}$name -> ${ips1[0]} ${ips1[1]}" }
        return arrayOf(ips[0].getAddress(), ips[1].getAddress())
    }

    @Synchronized
    fun lookup(address:ByteArray):String {
        val ip = Ip.fromAddress(address)
        val n = ipToName[ip]
        val result = n ?: ("$ip");
        { "lookup $ip -> $result${if (n == null) " (not found)" else ""}" }
        return result
    }
}
