package com.torbelix.android.repo.main

import androidx.room.TypeConverter
import com.torbelix.android.repo.data.ParcelableIPAddress

/**
 * Stores an IP address as its raw bytes; null stays null both ways.
 */
object IpConverter {

    @TypeConverter
    fun fromIp(ip: ParcelableIPAddress?): ByteArray? = ip?.address

    @TypeConverter
    fun toIp(bytes: ByteArray?): ParcelableIPAddress? = bytes?.let { ParcelableIPAddress(it) }
}
