/*
 * Supplies Room with a reusable statement that moves every tab from zones with _id above 2 into
 * zone 1. Tabs in zones 1 and 2 stay put.
 */
package com.torbelix.android.repo.main.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("all")
class TabZoneReassign extends SharedSQLiteStatement {
    public TabZoneReassign(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        final String _query = "UPDATE tabs SET zone_id = 1 WHERE zone_id > 2";
        return _query;
    }
}
