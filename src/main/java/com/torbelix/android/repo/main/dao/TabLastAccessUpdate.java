/*
 * Supplies Room with a reusable statement that sets lastaccess on one tab; bind the time value
 * first, then the tab's _id.
 */
package com.torbelix.android.repo.main.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("all")
class TabLastAccessUpdate extends SharedSQLiteStatement {
    public TabLastAccessUpdate(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        final String _query = "UPDATE tabs SET lastaccess = ? WHERE _id = ?";
        return _query;
    }
}
