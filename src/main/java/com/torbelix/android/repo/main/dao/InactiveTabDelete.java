/*
 * Supplies Room with a reusable statement that deletes every tabs row whose active column equals
 * 0; it takes no parameters.
 */
package com.torbelix.android.repo.main.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("all")
class InactiveTabDelete extends SharedSQLiteStatement {
    public InactiveTabDelete(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        final String _query = "DELETE FROM tabs WHERE active = 0";
        return _query;
    }
}
