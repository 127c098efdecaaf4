/*
 * Supplies Room with a reusable statement that sets favicon_id on each addresses row with a
 * matching tab_id; bind the favicon id first, then the tab id.
 */
package com.torbelix.android.repo.main.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("all")
class AddressFaviconUpdate extends SharedSQLiteStatement {
    public AddressFaviconUpdate(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        final String _query = "UPDATE addresses SET favicon_id = ? WHERE tab_id = ?";
        return _query;
    }
}
