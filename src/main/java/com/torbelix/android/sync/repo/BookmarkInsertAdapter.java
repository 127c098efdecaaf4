/*
 * Writes one bookmark row per entity into the bookmarks table for Room's insert calls: createQuery
 * supplies the SQL, and bind fills its eleven placeholders from the entity in column order. A row
 * that would break a table constraint is skipped instead of raising an error, so inserting a
 * clashing bookmark leaves the stored row as it was.
 */
package com.torbelix.android.sync.repo;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbelix.android.repo.DateConverter;
import com.torbelix.android.sync.entities.BookmarkEntity;

/**
 * Insert adapter for [BookmarkEntity].
 */
class BookmarkInsertAdapter extends EntityInsertionAdapter<BookmarkEntity> {

  public BookmarkInsertAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    // OR IGNORE turns a constraint conflict into a silent no-op. nullif(?, 0) stores an id of 0 as
    // a NULL _id, which leaves the key to the table, while an id of 42 is stored as 42.
    return "INSERT OR IGNORE INTO `bookmarks` (`parent_id`,`is_folder`,`url`,`title`,"
        + "`favicon_id`,`id_string`,`client_id_string`,`synced`,`_id`,`active`,`cr_time`) "
        + "VALUES (?,?,?,?,?,?,?,?,nullif(?, 0),?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, BookmarkEntity entity) {
    stmt.bindLong(1, entity.getParentId());
    // SQLite has no boolean type, so flags are stored as 1 or 0.
    final int folderFlag = entity.isFolder() ? 1 : 0;
    stmt.bindLong(2, folderFlag);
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
    final int syncedFlag = entity.isSynced() ? 1 : 0;
    stmt.bindLong(8, syncedFlag);
    // This must stay at position 9, the nullif placeholder, or the 0-to-NULL rule would apply to
    // the wrong column.
    stmt.bindLong(9, entity.getId());
    stmt.bindLong(10, entity.getState());
    // The creation date is turned into a long by the shared converter before binding.
    stmt.bindLong(11, DateConverter.INSTANCE.toTimestamp(entity.getCreationTime()));
  }
}
