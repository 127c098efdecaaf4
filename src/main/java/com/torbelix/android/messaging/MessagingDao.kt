/*
 * Keeps messaging state as name/value rows in one table: each setup field and the last timestamp
 * is its own row. Rows are written by INSERT OR REPLACE. They are read back one at a time, or
 * folded into a single setup row by SETUP_QUERY. The Kotlin wrappers fill in the fixed key names,
 * so callers never pass keys. The setup save is one transaction, so its five rows change together.
 */
package com.torbelix.android.messaging

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

/**
 * Name/value store of the messaging client (tentamessaging table).
 */
@Dao
abstract class MessagingDao {

    @Query("INSERT OR REPLACE INTO tentamessaging(name, value) VALUES(:name, :value)")
    abstract fun insertInternal(name: String?, value: String?)

    @Query("UPDATE tentamessaging SET value = :value WHERE name = :name")
    abstract fun updateInternal(name: String?, value: String?): Int

    @Query("DELETE from tentamessaging where name = :name")
    abstract fun delete(name: String?): Int

    /**
     * An aggregate query without GROUP BY yields a row even on an empty table, so this returns a
     * setup with each missing key replaced through COALESCE by 0 or ''.
     */
    @Query(SETUP_QUERY)
    abstract fun getMessengerSetup(keyClientId: String, keyConnectionToken: String, keyExpirationTime: String,
                                   keyPublicChannels: String, keyPrivateChannels: String): MessengerSetup?

    @Query("SELECT value from tentamessaging WHERE name = :name")
    abstract fun getValue(name: String?): String?

    @Query(SETUP_QUERY)
    abstract fun loadMessengerSetup(keyClientId: String, keyConnectionToken: String, keyExpirationTime: String,
                                    keyPublicChannels: String, keyPrivateChannels: String): Flow<MessengerSetup?>

    /**
     * Room emits again whenever the table changes, so collectors see later saves. The value is
     * null while no row has that name.
     */
    @Query("SELECT value from tentamessaging WHERE name = :name")
    abstract fun loadValue(name: String?): Flow<String?>

    fun loadMessengerSetup(): Flow<MessengerSetup?> =
        loadMessengerSetup(KEY_CLIENT_ID, KEY_CONNECTION_TOKEN, KEY_EXPIRATION_TIME, KEY_PUBLIC_CHANNELS, KEY_PRIVATE_CHANNELS)

    /** 0 until a timestamp was saved. */
    fun getLastTimestamp(): Float = getValue(KEY_LAST_TIMESTAMP)?.toFloatOrNull() ?: 0f

    /**
     * A null timestamp stores a null value, which getLastTimestamp reads back as 0. For example,
     * 12.5f is stored as "12.5" and read back as 12.5.
     */
    fun saveLastTimestamp(timestamp: Float?) = insertInternal(KEY_LAST_TIMESTAMP, timestamp?.toString())

    /** A null setup removes the stored one. */
    @Transaction
    open fun saveMessengerSetup(setup: MessengerSetup?) {
        // Deletes only the five setup rows; the last-timestamp row stays.
        if (setup == null) {
            listOf(KEY_CLIENT_ID, KEY_CONNECTION_TOKEN, KEY_EXPIRATION_TIME, KEY_PUBLIC_CHANNELS, KEY_PRIVATE_CHANNELS).forEach { delete(it) }
            return
        }
        // Numbers are stored as text. SETUP_QUERY returns them under the column aliases it
        // defines.
        insertInternal(KEY_CLIENT_ID, setup.userId.toString())
        insertInternal(KEY_CONNECTION_TOKEN, setup.connectionToken)
        insertInternal(KEY_EXPIRATION_TIME, setup.expirationTime.toString())
        insertInternal(KEY_PUBLIC_CHANNELS, setup.publicChannelSrc)
        insertInternal(KEY_PRIVATE_CHANNELS, setup.privateChannelSrc)
    }

    companion object {
        /**
         * Each MAX(CASE ...) keeps the value of the one row whose name matches its key parameter
         * and NULL for every other row, turning five rows into one row with five columns. Room
         * maps these aliases to MessengerSetup by column name.
         */
        const val SETUP_QUERY = "SELECT COALESCE(MAX(CASE WHEN name = :keyClientId THEN value END), 0) as client_id, COALESCE(MAX(CASE WHEN name = :keyConnectionToken THEN value END), '') as connection_token,COALESCE(MAX(CASE WHEN name = :keyExpirationTime THEN value END), 0) as expiration_time,COALESCE(MAX(CASE WHEN name = :keyPublicChannels THEN value END), '') as public_channels,COALESCE(MAX(CASE WHEN name = :keyPrivateChannels THEN value END), '') as private_channels FROM tentamessaging;"
        const val KEY_CLIENT_ID = "client_id"
        const val KEY_CONNECTION_TOKEN = "connection_token"
        const val KEY_EXPIRATION_TIME = "expiration_time"
        const val KEY_PUBLIC_CHANNELS = "public_channels"
        const val KEY_PRIVATE_CHANNELS = "private_channels"
        const val KEY_LAST_TIMESTAMP = "last_timestamp"
    }
}
