/*
 * Supplies Room with a reusable statement that rewrites one favicon's file_name, icon_url and
 * last_update by _id; bind them in that order.
 */
package com.torbelix.android.repo.main.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("all")
class FaviconReplaceUpdate extends SharedSQLiteStatement {
    public FaviconReplaceUpdate(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // Under OR REPLACE, if the new values break a uniqueness constraint, SQLite deletes the
        // conflicting rows instead of failing.
        final String _query = "UPDATE OR REPLACE favicons SET file_name = ?, icon_url = ?, last_update = ? WHERE _id = ?";
        return _query;
    }
}
