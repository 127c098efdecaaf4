/*
 * Supplies Room with a reusable statement that sets favicon_id on every bookmark whose url starts
 * with the current url of the bound tab's address row.
 */
package com.torbelix.android.repo.main.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("all")
class BookmarkFaviconUpdate extends SharedSQLiteStatement {
    public BookmarkFaviconUpdate(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // The favicon id binds first and the tab id second. If that tab has no address row,
        // NULL||'%' stays NULL and no bookmark matches.
        final String _query = "UPDATE bookmarks SET favicon_id = ? WHERE url LIKE (SELECT url FROM addresses WHERE tab_id = ?)||'%'";
        return _query;
    }
}
