/*
 * Inserts a SyncProfileEntity into sync_profile with the same column bindings as the plain insert.
 * Under INSERT OR IGNORE, a row that would break a constraint, such as a duplicate key, is dropped
 * without an error.
 */
package com.torbelix.android.sync.repo;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbelix.android.repo.DateConverter;
import com.torbelix.android.sync.entities.SyncProfileEntity;

class SyncProfileInsertOrIgnoreAdapter extends EntityInsertionAdapter<SyncProfileEntity> {
  public SyncProfileInsertOrIgnoreAdapter(RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  /**
   * With id 0, nullif writes NULL to _id; with id 7, the row gets _id 7 and is skipped if that
   * violates a constraint.
   */
  @Override
  public final String createQuery() {
    return "INSERT OR IGNORE INTO `sync_profile` (`target_zone_id`,`email_address`,`store_birthday`,`server_chips`,`last_update_time`,`last_commit_time`,`_id`,`active`,`cr_time`) VALUES (?,?,?,?,?,?,nullif(?, 0),?,?)";
  }

  @Override
  public final void bind(SupportSQLiteStatement stmt, SyncProfileEntity value) {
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
      stmt.bindBlob(4, value.getChips());
    }
    stmt.bindLong(5, value.getLastUpdateTime());
    stmt.bindLong(6, value.getLastCommitTime());
    stmt.bindLong(7, value.getId());
    // The active column receives the entity's state as a long.
    stmt.bindLong(8, value.getState());
    stmt.bindLong(9, DateConverter.INSTANCE.toTimestamp(value.getCreationTime()));
  }
}
