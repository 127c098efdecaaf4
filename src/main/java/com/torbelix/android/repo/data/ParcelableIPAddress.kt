package com.torbelix.android.repo.data

import android.os.Parcelable
import java.net.InetAddress
import kotlinx.parcelize.Parcelize

/**
 * An IPv4 or IPv6 address as its raw bytes (4 or 16).
 */
@Parcelize
class ParcelableIPAddress(val address: ByteArray) : Parcelable {
    val hostAddress: String get() = InetAddress.getByAddress(address).hostAddress ?: ""

    override fun toString() = hostAddress
}
