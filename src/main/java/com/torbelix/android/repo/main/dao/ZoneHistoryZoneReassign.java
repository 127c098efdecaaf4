/*
 * Supplies Room with a reusable statement that moves history from zones above 2 into zone 1.
 */
package com.torbelix.android.repo.main.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("all")
class ZoneHistoryZoneReassign extends SharedSQLiteStatement {
    public ZoneHistoryZoneReassign(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // OR REPLACE makes SQLite delete any existing row that would collide on a uniqueness
        // constraint, so the update does not fail.
        final String _query = "UPDATE OR REPLACE zone_history SET zone_id = 1 WHERE zone_id > 2 ";
        return _query;
    }
}
