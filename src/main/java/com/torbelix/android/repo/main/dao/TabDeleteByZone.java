/*
 * Supplies Room with a reusable statement that deletes every tab whose zone_id equals the bound
 * zone id.
 */
package com.torbelix.android.repo.main.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("all")
class TabDeleteByZone extends SharedSQLiteStatement {
    public TabDeleteByZone(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        final String _query = "DELETE FROM tabs WHERE zone_id = ?";
        return _query;
    }
}
