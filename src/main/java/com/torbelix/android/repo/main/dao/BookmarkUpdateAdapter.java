/*
 * Maps a BookmarkEntity onto Room's update statement for the bookmarks table. bind fills the same
 * eleven column values as the insert adapter, then adds the id again for the WHERE clause. The
 * matched row gets all of its columns overwritten from the entity.
 */
package com.torbelix.android.repo.main.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbelix.android.repo.DateConverter;
import com.torbelix.android.sync.entities.BookmarkEntity;

@SuppressWarnings("all")
class BookmarkUpdateAdapter extends EntityDeletionOrUpdateAdapter<BookmarkEntity> {
    public BookmarkUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // The row is found by its own _id, and _id is also reassigned to that same value, so the
        // key stays as it was.
        return "UPDATE `bookmarks` SET `parent_id` = ?,`is_folder` = ?,`url` = ?,`title` = ?,`favicon_id` = ?,`id_string` = ?,`client_id_string` = ?,`synced` = ?,`_id` = ?,`active` = ?,`cr_time` = ? WHERE `_id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, BookmarkEntity entity) {
        stmt.bindLong(1, entity.getParentId());
        final int _tmp;
        // is_folder and synced are stored as 1 or 0.
        _tmp = entity.isFolder() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        // Null strings bind as SQL NULL, because bindString needs a non-null value.
        if (entity.getUrl() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, entity.getUrl());
        }
        if (entity.getTitle() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, entity.getTitle());
        }
        stmt.bindLong(5, entity.getFaviconId());
        if (entity.getIdString() == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, entity.getIdString());
        }
        if (entity.getClientIdString() == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindString(7, entity.getClientIdString());
        }
        final int _tmp_1;
        _tmp_1 = entity.isSynced() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        stmt.bindLong(9, entity.getId());
        stmt.bindLong(10, entity.getState());
        stmt.bindLong(11, DateConverter.INSTANCE.toTimestamp(entity.getCreationTime()));
        // Slot 12 repeats the id for the WHERE clause. If no row has that id, the update changes
        // nothing.
        stmt.bindLong(12, entity.getId());
    }
}
