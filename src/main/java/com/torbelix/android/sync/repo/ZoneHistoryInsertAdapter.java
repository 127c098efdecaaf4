/*
 * Inserts zone history rows through Room. bind maps the entity onto eleven placeholders in the
 * column order of createQuery, binding absent strings as NULL and converting dates to longs.
 */
package com.torbelix.android.sync.repo;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbelix.android.repo.DateConverter;
import com.torbelix.android.sync.entities.ZoneHistoryEntity;

/**
 * Insert adapter for [ZoneHistoryEntity].
 */
class ZoneHistoryInsertAdapter extends EntityInsertionAdapter<ZoneHistoryEntity> {

  public ZoneHistoryInsertAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    // OR IGNORE skips a row that breaks a constraint. nullif(?, 0) on the ninth value stores an id
    // of 0 as NULL, while an id of 7 is kept as 7.
    return "INSERT OR IGNORE INTO `zone_history` "
        + "(`zone_id`,`url`,`title`,`favicon_id`,`last_access_time`,"
        + "`id_string`,`client_id_string`,`synced`,`_id`,`active`,`cr_time`) "
        + "VALUES (?,?,?,?,?,?,?,?,nullif(?, 0),?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, ZoneHistoryEntity entity) {
    stmt.bindLong(1, entity.getZoneId());
    if (entity.getUrl() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, entity.getUrl());
    }
    if (entity.getTitle() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, entity.getTitle());
    }
    stmt.bindLong(4, entity.getFaviconId());
    stmt.bindLong(5, DateConverter.INSTANCE.toTimestamp(entity.getLastAccessTime()));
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
    // synced is stored as 1 or 0, since SQLite has no boolean type.
    final int syncedFlag = entity.isSynced() ? 1 : 0;
    stmt.bindLong(8, syncedFlag);
    // The id must stay at position 9, the nullif placeholder, for the 0-to-NULL rule to apply to
    // it.
    stmt.bindLong(9, entity.getId());
    stmt.bindLong(10, entity.getState());
    stmt.bindLong(11, DateConverter.INSTANCE.toTimestamp(entity.getCreationTime()));
  }
}
