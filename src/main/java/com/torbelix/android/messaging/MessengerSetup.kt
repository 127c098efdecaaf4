/*
 * Holds a messenger connection setup stored in Room columns, with each channel list kept as one
 * pipe-separated string. The init block splits those strings into the ignored public and private
 * lists, which the other members read. Equality and channelsDiffer compare the source strings.
 */
package com.torbelix.android.messaging

import androidx.room.ColumnInfo
import androidx.room.Ignore
import com.torbelix.android.utils.TentaUtils
import java.util.Arrays
import java.util.Date

class MessengerSetup(
    @ColumnInfo(name = "client_id") val userId: Long,
    @ColumnInfo(name = "connection_token") val connectionToken: String,
    @ColumnInfo(name = "expiration_time") val expirationTime: Long,
    @ColumnInfo(name = "public_channels") val publicChannelSrc: String,
    @ColumnInfo(name = "private_channels") val privateChannelSrc: String
) {
    @Ignore val publicChannels = mutableListOf<String>()
    @Ignore val privateChannels = mutableListOf<String>()

    /**
     * Splitting an empty string yields one empty element, so empty sources are skipped and leave
     * the lists empty, while "a|b" gives [a, b].
     */
    init {
        if(publicChannelSrc.isNotEmpty())
            publicChannels += publicChannelSrc.split("|")
        if(privateChannelSrc.isNotEmpty())
            privateChannels += privateChannelSrc.split("|")
    }


    /**
     * Returns true for a null other, because null never equals the non-null publicChannelSrc. A
     * change in token or expiration alone returns false.
     */
    fun channelsDiffer(other: MessengerSetup?): Boolean =
        publicChannelSrc != other?.publicChannelSrc || privateChannelSrc != other.privateChannelSrc

    override fun equals(other: Any?): Boolean {
        if(other is MessengerSetup) {
            return other.userId == userId &&
                    other.connectionToken == connectionToken &&
                    other.expirationTime == expirationTime &&
                    other.publicChannelSrc == publicChannelSrc &&
                    other.privateChannelSrc == privateChannelSrc
        }
        return false
    }

    /**
     * Builds a new list of the public channels followed by the private ones, so callers can change
     * it without affecting this object.
     */
    fun getAllChannels(): List<String> {
        val res = publicChannels.toMutableList()
        res += privateChannels

        return res
    }

    fun hasPrivateAccess(): Boolean = privateChannels.isNotEmpty()

    override fun hashCode(): Int {
        var result = userId.hashCode()
        result = 31 * result + connectionToken.hashCode()
        result = 31 * result + expirationTime.hashCode()
        result = 31 * result + publicChannelSrc.hashCode()
        result = 31 * result + privateChannelSrc.hashCode()
        // The lists come only from the source strings, so hashing them stays consistent with
        // equals.
        result = 31 * result + publicChannels.hashCode()
        result = 31 * result + privateChannels.hashCode()
        return result
    }

    override fun toString(): String =
        "MS $userId expirationTime: ${TentaUtils.DF_LOG.format(Date(expirationTime))}" +
                " publicChannels: ${publicChannels.size} ${Arrays.toString(publicChannels.toTypedArray())}" +
                " privateChannels: ${privateChannels.size} ${Arrays.toString(privateChannels.toTypedArray())}" +
                " connectionToken: $connectionToken"
}
