/*
 * Inserts one favicon row per entity through Room, with bind mapping the entity's fields onto the
 * six placeholders in column order.
 */
package com.torbelix.android.sync.repo;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbelix.android.favicons.FaviconEntity;
import com.torbelix.android.repo.DateConverter;

/**
 * Insert adapter for favicon entity.
 */
class FaviconInsertAdapter extends EntityInsertionAdapter<FaviconEntity> {

  public FaviconInsertAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    // This is a plain INSERT with no conflict clause, so a constraint violation throws instead of
    // being skipped. nullif(?, 0) stores an id of 0 as NULL.
    return "INSERT INTO `favicons` (`icon_url`,`file_name`,"
        + "`last_update`,`_id`,`active`,`cr_time`) "
        + "VALUES (?,?,?,nullif(?, 0),?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, FaviconEntity entity) {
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
    // Both dates go through the shared converter to become longs.
    stmt.bindLong(3, DateConverter.INSTANCE.toTimestamp(entity.getLastUpdateTime()));
    stmt.bindLong(4, entity.getId());
    stmt.bindLong(5, entity.getState());
    stmt.bindLong(6, DateConverter.INSTANCE.toTimestamp(entity.getCreationTime()));
  }
}
