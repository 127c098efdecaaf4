/*
 * Supplies Room with a reusable statement that sets delete_tabs on one zone; bind the flag value
 * first, then the zone's _id.
 */
package com.torbelix.android.repo.main.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("all")
class ZoneDeleteTabsUpdate extends SharedSQLiteStatement {
    public ZoneDeleteTabsUpdate(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        final String _query = "UPDATE zones set delete_tabs = ? WHERE _id = ?";
        return _query;
    }
}
