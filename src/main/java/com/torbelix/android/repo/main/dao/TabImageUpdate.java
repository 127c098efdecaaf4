/*
 * Supplies Room with a reusable statement that sets tabimg on one tab; bind the image value first,
 * then the tab's _id.
 */
package com.torbelix.android.repo.main.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("all")
class TabImageUpdate extends SharedSQLiteStatement {
    public TabImageUpdate(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        final String _query = "UPDATE tabs SET tabimg = ? WHERE _id = ?";
        return _query;
    }
}
