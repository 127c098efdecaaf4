package com.torbelix.android.dns

import androidx.room.ColumnInfo
import java.util.Date
import kotlinx.parcelize.Parcelize

/** A row of the dnses table. */
@Parcelize
class DnsImpl(
    @ColumnInfo(name = "_id") override val id: Long,
    @ColumnInfo(name = "name") override var name: String,
    @ColumnInfo(name = "ipv4_1") override var ipv4_1: String?,
    @ColumnInfo(name = "ipv4_2") override var ipv4_2: String?,
    @ColumnInfo(name = "ipv4_3") override var ipv4_3: String?,
    @ColumnInfo(name = "ipv6_1") override var ipv6_1: String?,
    @ColumnInfo(name = "ipv6_2") override var ipv6_2: String?,
    @ColumnInfo(name = "ipv6_3") override var ipv6_3: String?,
    @ColumnInfo(name = "hostname_1") override var hostname_1: String?,
    @ColumnInfo(name = "hostname_2") override var hostname_2: String?,
    @ColumnInfo(name = "hostname_3") override var hostname_3: String?,
    @ColumnInfo(name = "tls_enabled") override var isTlsEnabled: Boolean,
    @ColumnInfo(name = "cr_time") val crTime: Date?
) : Dns
