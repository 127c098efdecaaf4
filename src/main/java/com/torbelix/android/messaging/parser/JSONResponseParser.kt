/*
 * Turns a pushed JSON object into a VPN center response, building location, mimic and DNS entities
 * from its arrays. Optional fields fall back to defaults. A missing id, address, port or other
 * required field throws JSONException to the caller. A mimic address that cannot be resolved
 * throws UnknownHostException to the caller.
 */
package com.torbelix.android.messaging.parser

import com.torbelix.android.repo.data.ParcelableIPAddress
import com.torbelix.android.repo.entities.zone.DnsEntity
import com.torbelix.android.repo.entities.zone.LocationEntity
import com.torbelix.android.vpn.entities.FriskedMimic
import com.torbelix.android.vpn.vpncenter.VpnCenterResponse
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.Date

/**
 * Reads a VPN center change pushed as a message: its locations, mimics and DNS servers, keyed by
 * their table columns, and the CA certificate.
 */
object JSONResponseParser {
    @JvmStatic
    @Throws(UnknownHostException::class, JSONException::class)
    fun parse(data: JSONObject): VpnCenterResponse? {
        // Returns null only when none of the four sections is present. For example, an object
        // holding just "ca" still yields a response, with null lists.
        if (!data.has("locations") && !data.has("mimics") && !data.has("dnses") && !data.has("ca")) return null
        return VpnCenterResponse(
            data.optBoolean("success", true),
            data.optString("message").ifEmpty { null },
            data.optJSONArray("locations")?.map { parseLocation(it) },
            data.optJSONArray("mimics")?.map { parseMimic(it) },
            data.optJSONArray("dnses")?.map { parseDns(it) },
            data.optString("ca").ifEmpty { null }
        )
    }

    /**
     * Parses the elements in order. An element that is not an object makes getJSONObject throw.
     */
    private fun <T> JSONArray.map(parse: (JSONObject) -> T): List<T> =
        (0 until length()).map { parse(getJSONObject(it)) }

    /**
     * Gives null for a field that is missing or JSON null; otherwise gives optString's text.
     */
    private fun JSONObject.string(name: String): String? = if (isNull(name)) null else optString(name)

    /**
     * active defaults to true and latency to 0. A missing cr_time gives Date(0).
     */
    private fun parseLocation(o: JSONObject) = LocationEntity(
        o.getLong("_id"), o.string("country"), o.string("country_short"), o.string("city"), o.string("flag"),
        o.optBoolean("active", true), o.optInt("latency"), Date(o.optLong("cr_time"))
    )

    /**
     * getByName returns a literal address without a lookup but may resolve a host name. Its raw
     * bytes, 4 or 16 of them, are stored.
     */
    private fun parseMimic(o: JSONObject) = FriskedMimic(
        o.getLong("_id"), o.getInt("ipversion"),
        ParcelableIPAddress(InetAddress.getByName(o.getString("ipaddress")).address),
        o.getInt("port"), o.getLong("location_id"), o.optInt("frisky_port"), o.optDouble("frisky_weight", 0.0)
    )

    /**
     * active is stored as 1 or 0 and counts as 1 when absent. tls_enabled defaults to false.
     */
    private fun parseDns(o: JSONObject) = DnsEntity(
        o.getLong("_id"), if (o.optBoolean("active", true)) 1 else 0, Date(o.optLong("cr_time")), o.string("name"),
        o.string("ipv4_1"), o.string("ipv4_2"), o.string("ipv4_3"),
        o.string("ipv6_1"), o.string("ipv6_2"), o.string("ipv6_3"),
        o.string("hostname_1"), o.string("hostname_2"), o.string("hostname_3"),
        o.optBoolean("tls_enabled")
    )
}
