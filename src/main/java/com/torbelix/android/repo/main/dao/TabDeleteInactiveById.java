/*
 * Supplies Room with a reusable statement that deletes the tab with the bound _id, but only if its
 * active column is 0.
 */
package com.torbelix.android.repo.main.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("all")
class TabDeleteInactiveById extends SharedSQLiteStatement {
    public TabDeleteInactiveById(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        final String _query = "DELETE FROM tabs WHERE _id = ? AND active = 0";
        return _query;
    }
}
