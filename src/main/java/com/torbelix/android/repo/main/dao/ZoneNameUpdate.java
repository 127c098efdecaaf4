/*
 * Supplies Room with a reusable statement that renames one zone; bind the new name first, then the
 * zone's _id.
 */
package com.torbelix.android.repo.main.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("all")
class ZoneNameUpdate extends SharedSQLiteStatement {
    public ZoneNameUpdate(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        final String _query = "UPDATE zones set name = ? WHERE _id = ?";
        return _query;
    }
}
