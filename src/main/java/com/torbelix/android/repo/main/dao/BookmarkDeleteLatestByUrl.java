/*
 * Supplies Room with a reusable statement that deletes one bookmark with the bound url, the one
 * with the greatest cr_time.
 */
package com.torbelix.android.repo.main.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("all")
class BookmarkDeleteLatestByUrl extends SharedSQLiteStatement {
    public BookmarkDeleteLatestByUrl(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // With no bookmark for that url the subquery yields NULL, no _id equals NULL, and nothing
        // is deleted.
        final String _query = "DELETE FROM bookmarks WHERE _id = (SELECT _id FROM bookmarks WHERE url = ? ORDER BY cr_time DESC LIMIT 1)";
        return _query;
    }
}
