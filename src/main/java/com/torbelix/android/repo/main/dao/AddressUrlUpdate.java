/*
 * Supplies Room with a reusable statement that changes only the url of the addresses rows for one
 * tab; bind the url, then the tab id.
 */
package com.torbelix.android.repo.main.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("all")
class AddressUrlUpdate extends SharedSQLiteStatement {
    public AddressUrlUpdate(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        final String _query = "UPDATE addresses set url = ? WHERE tab_id = ?";
        return _query;
    }
}
