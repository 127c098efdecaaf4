/*
 * Supplies Room with a reusable statement that sets dntrack on one zone; bind the flag value
 * first, then the zone's _id.
 */
package com.torbelix.android.repo.main.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("all")
class ZoneDntrackUpdate extends SharedSQLiteStatement {
    public ZoneDntrackUpdate(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        final String _query = "UPDATE zones set dntrack = ? WHERE _id = ?";
        return _query;
    }
}
