/*
 * Supplies Room with a reusable statement that deletes all zone_history rows whose zone has
 * delete_tabs equal to 1; it takes no parameters.
 */
package com.torbelix.android.repo.main.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("all")
class ZoneHistoryDeleteByDeletableZones extends SharedSQLiteStatement {
    public ZoneHistoryDeleteByDeletableZones(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        final String _query = "DELETE FROM zone_history WHERE zone_id IN (SELECT _id FROM zones where delete_tabs = 1)";
        return _query;
    }
}
