package com.torbelix.android.repo.data

import android.os.Parcelable
import java.net.InetAddress
import kotlinx.parcelize.Parcelize

/**
 * An IPv4 or IPv6 address as its raw bytes, so it can be stored in a BLOB column and parcelled.
 */
@Parcelize
class ParcelableIPAddress(val address: ByteArray) : Parcelable {

    val inetAddress: InetAddress get() = InetAddress.getByAddress(address)

    val hostAddress: String get() = inetAddress.hostAddress ?: ""

    override fun toString(): String = hostAddress
}
