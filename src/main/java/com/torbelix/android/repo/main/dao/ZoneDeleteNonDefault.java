/*
 * Supplies Room with a reusable statement that deletes every zone with _id above 2, leaving zones
 * 1 and 2 in place.
 */
package com.torbelix.android.repo.main.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("all")
class ZoneDeleteNonDefault extends SharedSQLiteStatement {
    public ZoneDeleteNonDefault(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        final String _query = "DELETE FROM zones WHERE _id > 2";
        return _query;
    }
}
