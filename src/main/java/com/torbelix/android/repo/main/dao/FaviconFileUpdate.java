/*
 * Supplies Room with a reusable statement that sets file_name and last_update on one favicon; bind
 * them in that order, then the _id.
 */
package com.torbelix.android.repo.main.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("all")
class FaviconFileUpdate extends SharedSQLiteStatement {
    public FaviconFileUpdate(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        final String _query = "UPDATE favicons SET file_name = ?, last_update = ? WHERE _id = ?";
        return _query;
    }
}
