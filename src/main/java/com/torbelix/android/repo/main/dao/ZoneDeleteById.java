/*
 * Supplies Room with a reusable statement that deletes the single zones row whose _id equals the
 * bound value.
 */
package com.torbelix.android.repo.main.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("all")
class ZoneDeleteById extends SharedSQLiteStatement {
    public ZoneDeleteById(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        final String _query = "DELETE FROM zones WHERE _id = ?";
        return _query;
    }
}
