/*
 * Maps a FaviconEntity onto Room's insert statement for the favicons table. bind fills the six
 * placeholders in the order of the column list. Both timestamps pass through DateConverter to
 * become longs.
 */
package com.torbelix.android.repo.main.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbelix.android.favicons.FaviconEntity;
import com.torbelix.android.repo.DateConverter;

@SuppressWarnings("all")
class FaviconInsertAdapter extends EntityInsertionAdapter<FaviconEntity> {
    public FaviconInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // nullif(?, 0) writes NULL rather than 0 into _id when the entity id is 0.
        return "INSERT INTO `favicons` (`icon_url`,`file_name`,`last_update`,`_id`,`active`,`cr_time`) VALUES (?,?,?,nullif(?, 0),?,?)";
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
        // The last update time is stored as the long that DateConverter returns.
        stmt.bindLong(3, DateConverter.INSTANCE.toTimestamp(entity.getLastUpdateTime()));
        // Slot 4 feeds nullif, so an id of 0 arrives as NULL.
        stmt.bindLong(4, entity.getId());
        stmt.bindLong(5, entity.getState());
        stmt.bindLong(6, DateConverter.INSTANCE.toTimestamp(entity.getCreationTime()));
    }
}
