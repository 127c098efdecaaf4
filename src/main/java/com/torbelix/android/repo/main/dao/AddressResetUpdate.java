/*
 * Supplies Room with a reusable statement that points a tab's address row at a new url, sets
 * favicon_id to 0 and clears title; bind the url, then the tab id.
 */
package com.torbelix.android.repo.main.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("all")
class AddressResetUpdate extends SharedSQLiteStatement {
    public AddressResetUpdate(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        final String _query = "UPDATE addresses set url = ?, favicon_id = 0, title = null WHERE tab_id = ?";
        return _query;
    }
}
