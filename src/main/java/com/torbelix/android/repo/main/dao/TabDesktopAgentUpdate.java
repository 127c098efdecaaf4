/*
 * Supplies Room with a reusable statement that sets desktopuseragent on one tab; bind the flag
 * value first, then the tab's _id.
 */
package com.torbelix.android.repo.main.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("all")
class TabDesktopAgentUpdate extends SharedSQLiteStatement {
    public TabDesktopAgentUpdate(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        final String _query = "UPDATE tabs set desktopuseragent = ? WHERE _id = ?";
        return _query;
    }
}
