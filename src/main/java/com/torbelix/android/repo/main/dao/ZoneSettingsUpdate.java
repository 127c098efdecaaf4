/*
 * Supplies Room with a reusable statement that sets a zone's name, delete_tabs and dntrack
 * together; bind them in that order, then the zone's _id.
 */
package com.torbelix.android.repo.main.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("all")
class ZoneSettingsUpdate extends SharedSQLiteStatement {
    public ZoneSettingsUpdate(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        final String _query = "UPDATE zones set name = ?, delete_tabs = ?, dntrack = ? WHERE _id = ?";
        return _query;
    }
}
