/*
 * Supplies Room with a reusable statement that deletes every tab belonging to a zone whose
 * delete_tabs flag equals 1; it takes no parameters.
 */
package com.torbelix.android.repo.main.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("all")
class TabDeleteByDeletableZones extends SharedSQLiteStatement {
    public TabDeleteByDeletableZones(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        final String _query = "DELETE FROM tabs WHERE zone_id IN (SELECT _id FROM zones where delete_tabs = 1)";
        return _query;
    }
}
