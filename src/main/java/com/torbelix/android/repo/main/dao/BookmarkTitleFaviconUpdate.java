package com.torbelix.android.repo.main.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Exact url match, so every bookmark with that url gets the same title and favicon_id.
 */
@SuppressWarnings("all")
class BookmarkTitleFaviconUpdate extends SharedSQLiteStatement {
    public BookmarkTitleFaviconUpdate(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        final String _query = "UPDATE bookmarks SET title = ?, favicon_id = ? WHERE url = ?";
        return _query;
    }
}
