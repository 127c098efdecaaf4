/*
 * Supplies Room with a reusable statement that sets last_update to the constant 1 on every favicon
 * row whose icon_url equals the bound value.
 */
package com.torbelix.android.repo.main.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("all")
class FaviconLastUpdateReset extends SharedSQLiteStatement {
    public FaviconLastUpdateReset(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        final String _query = "UPDATE favicons SET last_update = 1 WHERE icon_url = ?";
        return _query;
    }
}
