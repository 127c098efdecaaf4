package com.torbelix.android.repo.main.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * The one kept security scan's header: when it ran, whether it is still analysing, and what the
 * network checks found (DNS, TLS, IP address and its location).
 */
@Entity(tableName = "security_scan_header")
class SecurityScanHeaderEntity(
    @ColumnInfo(name = "scan_time", defaultValue = "0")
    var scanTime: Date,

    @ColumnInfo(name = "analysing")
    var isAnalysing: Boolean = true,

    @ColumnInfo(name = "av_analysing", defaultValue = "0")
    var isAvAnalysing: Boolean = false,

    @ColumnInfo(name = "ip_scan_valid", defaultValue = "true")
    var isIpScanValid: Boolean = true,

    @ColumnInfo(name = "tls_enabled")
    var isTlsEnabled: Boolean = false,

    @ColumnInfo(name = "dnssec")
    var isDnsSecure: Boolean = false,

    @ColumnInfo(name = "dns_provider")
    var dnsProvider: String? = null,

    @ColumnInfo(name = "dns_protocol")
    var dnsProtocol: String? = null,

    @ColumnInfo(name = "isp")
    var isProvider: String? = null,

    @ColumnInfo(name = "country_iso")
    var countryISO: String? = null,

    @ColumnInfo(name = "country")
    var country: String? = null,

    @ColumnInfo(name = "city")
    var city: String? = null,

    @ColumnInfo(name = "ip")
    var ipAddress: String? = null,

    @PrimaryKey
    @ColumnInfo(name = "active", defaultValue = "1")
    var active: Long = 1
)
