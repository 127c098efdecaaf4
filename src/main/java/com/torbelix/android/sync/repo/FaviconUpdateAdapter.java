/*
 * Overwrites every column of the favicon row whose _id equals the entity's id, for Room's update
 * calls. handle reports how many rows changed, which is 0 when no row has that id.
 */
package com.torbelix.android.sync.repo;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbelix.android.favicons.FaviconEntity;
import com.torbelix.android.repo.DateConverter;

/**
 * Update adapter for favicon entity.
 */
class FaviconUpdateAdapter extends EntityDeletionOrUpdateAdapter<FaviconEntity> {

  public FaviconUpdateAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "UPDATE `favicons` SET `icon_url` = ?,`file_name` = ?,`last_update` "
        + "= ?,`_id` = ?,`active` = ?,`cr_time` = ? WHERE `_id` = ?";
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
    stmt.bindLong(3, DateConverter.INSTANCE.toTimestamp(entity.getLastUpdateTime()));
    // The id is bound twice: once as the new value and again at position 7 for the WHERE clause,
    // so _id keeps its value. Both must come from the same getter.
    stmt.bindLong(4, entity.getId());
    stmt.bindLong(5, entity.getState());
    stmt.bindLong(6, DateConverter.INSTANCE.toTimestamp(entity.getCreationTime()));
    stmt.bindLong(7, entity.getId());
  }
}
