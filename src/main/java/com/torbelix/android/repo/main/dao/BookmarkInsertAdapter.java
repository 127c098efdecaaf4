/*
 * Maps a BookmarkEntity onto Room's insert statement for the bookmarks table. Room takes the SQL
 * from createQuery and calls bind for each entity, which fills the eleven placeholders in the
 * order of the column list. Booleans are stored as 1 or 0, null strings as SQL NULL, and the
 * creation time as the long that DateConverter returns.
 */
package com.torbelix.android.repo.main.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbelix.android.repo.DateConverter;
import com.torbelix.android.sync.entities.BookmarkEntity;

@SuppressWarnings("all")
class BookmarkInsertAdapter extends EntityInsertionAdapter<BookmarkEntity> {
    public BookmarkInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // nullif(?, 0) turns an entity id of 0 into NULL, so such an entity is inserted without an
        // explicit _id of 0. Any other id is written as given.
        return "INSERT INTO `bookmarks` (`parent_id`,`is_folder`,`url`,`title`,`favicon_id`,`id_string`,`client_id_string`,`synced`,`_id`,`active`,`cr_time`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0),?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, BookmarkEntity entity) {
        stmt.bindLong(1, entity.getParentId());
        final int _tmp;
        // is_folder holds an integer: true binds 1 and false binds 0.
        _tmp = entity.isFolder() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        // Each nullable text column goes through bindNull when its getter returns null, because
        // bindString needs a non-null value.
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
        // Slot 9 is the argument to nullif in the query, so an id of 0 arrives in _id as NULL.
        stmt.bindLong(9, entity.getId());
        // The entity's state fills the active column.
        stmt.bindLong(10, entity.getState());
        stmt.bindLong(11, DateConverter.INSTANCE.toTimestamp(entity.getCreationTime()));
    }
}
