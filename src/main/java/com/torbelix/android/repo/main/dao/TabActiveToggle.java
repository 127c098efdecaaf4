/*
 * Supplies Room with a reusable statement that writes the negation of the bound value into one
 * tab's active column: binding 1 stores 0, binding 0 stores 1.
 */
package com.torbelix.android.repo.main.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("all")
class TabActiveToggle extends SharedSQLiteStatement {
    public TabActiveToggle(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        final String _query = "UPDATE tabs SET active = NOT ? WHERE _id = ?";
        return _query;
    }
}
