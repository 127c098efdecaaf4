/*
 * Supplies Room with a reusable statement that deletes all zone_history rows whose zone_id equals
 * the bound zone id.
 */
package com.torbelix.android.repo.main.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("all")
class ZoneHistoryDeleteByZone extends SharedSQLiteStatement {
    public ZoneHistoryDeleteByZone(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        final String _query = "DELETE FROM zone_history WHERE zone_id = ?";
        return _query;
    }
}
