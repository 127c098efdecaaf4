/*
 * Supplies Room with a reusable statement that deletes history rows whose url contains the bound
 * text anywhere.
 */
package com.torbelix.android.repo.main.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("all")
class ZoneHistoryDeleteByUrl extends SharedSQLiteStatement {
    public ZoneHistoryDeleteByUrl(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // The value is wrapped in % on both sides, so binding "news" removes any url containing
        // "news".
        final String _query = "DELETE FROM zone_history WHERE url LIKE ('%'||?||'%')";
        return _query;
    }
}
