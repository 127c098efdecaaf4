/*
 * Maps a FaviconEntity onto Room's update statement for the favicons table. bind fills the six
 * column values as the insert adapter does, then adds the id for the WHERE clause.
 */
package com.torbelix.android.repo.main.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbelix.android.favicons.FaviconEntity;
import com.torbelix.android.repo.DateConverter;

@SuppressWarnings("all")
class FaviconUpdateAdapter extends EntityDeletionOrUpdateAdapter<FaviconEntity> {
    public FaviconUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // Every column of the matched row is overwritten, and _id is set to the value it already
        // had.
        return "UPDATE `favicons` SET `icon_url` = ?,`file_name` = ?,`last_update` = ?,`_id` = ?,`active` = ?,`cr_time` = ? WHERE `_id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, FaviconEntity entity) {
        // A null icon url or file name binds as SQL NULL.
        if (entity.getIconUrl() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, entity.getIconUrl());
        }
        if (entity.getFileName() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, entity.getFileName());
        }
        // Both times are stored as the longs that DateConverter returns.
        stmt.bindLong(3, DateConverter.INSTANCE.toTimestamp(entity.getLastUpdateTime()));
        stmt.bindLong(4, entity.getId());
        stmt.bindLong(5, entity.getState());
        stmt.bindLong(6, DateConverter.INSTANCE.toTimestamp(entity.getCreationTime()));
        // Slot 7 repeats the id to select the row. If no row has that id, nothing is updated.
        stmt.bindLong(7, entity.getId());
    }
}
