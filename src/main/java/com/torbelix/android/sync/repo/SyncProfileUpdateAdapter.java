/*
 * Rewrites the sync_profile row whose _id equals the entity's id with all nine of its columns.
 * Room's handle counts the changed rows, which is 0 if no row has that id.
 */
package com.torbelix.android.sync.repo;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbelix.android.repo.DateConverter;
import com.torbelix.android.sync.entities.SyncProfileEntity;

/**
 * Update adapter for [SyncProfileEntity].
 */
class SyncProfileUpdateAdapter extends EntityDeletionOrUpdateAdapter<SyncProfileEntity> {

  public SyncProfileUpdateAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    // OR ABORT makes a constraint conflict throw and undo this statement's changes.
    return "UPDATE OR ABORT `sync_profile` SET `target_zone_id` = ?,`email_address` = ?,"
        + "`store_birthday` = ?,`server_chips` = ?,`last_update_time` = ?,"
        + "`last_commit_time` = ?,`_id` = ?,`active` = ?,"
        + "`cr_time` = ? WHERE `_id` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, SyncProfileEntity value) {
    stmt.bindLong(1, value.getTargetZoneId());
    if (value.getEmail() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getEmail());
    }
    if (value.getStoreBirthday() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getStoreBirthday());
    }
    if (value.getChips() == null) {
      stmt.bindNull(4);
    } else {
      // server_chips is stored as a blob, or as NULL when the entity has none.
      stmt.bindBlob(4, value.getChips());
    }
    // Both times are bound as the longs the entity holds, with no converter, unlike cr_time below.
    stmt.bindLong(5, value.getLastUpdateTime());
    stmt.bindLong(6, value.getLastCommitTime());
    stmt.bindLong(7, value.getId());
    stmt.bindLong(8, value.getState());
    stmt.bindLong(9, DateConverter.INSTANCE.toTimestamp(value.getCreationTime()));
    // The id at positions 7 and 10 is the same, so _id is not changed.
    stmt.bindLong(10, value.getId());
  }
}
