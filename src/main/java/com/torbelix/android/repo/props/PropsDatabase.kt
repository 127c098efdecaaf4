/*
 * Room database holding the global, preference and VPN property tables; Room generates the
 * implementations of the abstract DAO getters.
 */
package com.torbelix.android.repo.props

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.torbelix.android.repo.DateConverter
import com.torbelix.android.repo.props.dao.GlobalPropsDao
import com.torbelix.android.repo.props.dao.PrefPropsDao
import com.torbelix.android.repo.props.dao.VpnPropsDao
import com.torbelix.android.repo.props.entities.GlobalPropsEntity
import com.torbelix.android.repo.props.entities.PreferencePropsEntity
import com.torbelix.android.repo.props.entities.VpnPropsEntity

@Database(
    entities = [
        GlobalPropsEntity::class,
        PreferencePropsEntity::class,
        VpnPropsEntity::class,
    ],
    version = PropsDatabase.DB_VERSION,
    exportSchema = true,
)
/**
 * Lets entity fields use the types that DateConverter maps to columns.
 */
@TypeConverters(DateConverter::class)
abstract class PropsDatabase : RoomDatabase() {

    abstract fun global(): GlobalPropsDao

    abstract fun pref(): PrefPropsDao

    abstract fun vpn(): VpnPropsDao

    companion object {
        /**
         * Must be raised whenever an entity's schema changes, because Room compares it with the
         * stored version to decide whether migrations run.
         */
        const val DB_VERSION = 7
    }
}
