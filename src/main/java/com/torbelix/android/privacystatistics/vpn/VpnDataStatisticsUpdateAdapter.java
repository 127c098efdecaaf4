/*
 * Maps a VPN statistics entity onto an UPDATE of the row with the same id. The DAO uses it for
 * explicit updates, and every column, including the size, is overwritten with the entity's values.
 */
package com.torbelix.android.privacystatistics.vpn;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbelix.android.repo.DateConverter;

class VpnDataStatisticsUpdateAdapter extends EntityDeletionOrUpdateAdapter<VpnDataStatisticsEntity> {
    public VpnDataStatisticsUpdateAdapter(RoomDatabase database){
        super(database);
    }
    /**
     * With OR REPLACE, if the new values clash with a uniqueness constraint held by another row,
     * SQLite deletes that other row before updating this one.
     */
    @Override
    public final String createQuery() {
        return "UPDATE OR REPLACE `vpn_data_statistics` SET `hour_stamp` = ?,`data_size` = ?,`_id` = ? WHERE `_id` = ?";
    }

    @Override
    public final void bind(
            final SupportSQLiteStatement statement,
            final VpnDataStatisticsEntity entity) {
        statement.bindLong(1, DateConverter.INSTANCE.toTimestamp(entity.getHourStamp()));
        statement.bindLong(2, entity.getDataSize());
        statement.bindLong(3, entity.getId());
        // The id fills both the SET and the WHERE, so it selects the row to rewrite and leaves its
        // key unchanged.
        statement.bindLong(4, entity.getId());
    }
}
