/*
 * Overwrites the sync_profile row whose _id equals the entity's id with all nine column values
 * from that entity. Indexes 1 through 9 are bound the same way as in the insert adapters,
 * including NULL for an absent email, store birthday or chips. The id is then bound again at index
 * 10 as the WHERE key.
 */
package com.torbelix.android.sync.repo;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbelix.android.repo.DateConverter;
import com.torbelix.android.sync.entities.SyncProfileEntity;

class SyncProfileUpsertUpdateAdapter extends EntityDeletionOrUpdateAdapter<SyncProfileEntity> {
  public SyncProfileUpsertUpdateAdapter(RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override
  public final String createQuery() {
    return "UPDATE `sync_profile` SET `target_zone_id` = ?,`email_address` = ?,`store_birthday` = ?,`server_chips` = ?,`last_update_time` = ?,`last_commit_time` = ?,`_id` = ?,`active` = ?,`cr_time` = ? WHERE `_id` = ?";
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
    // _id is set to the same id it is matched on, so the key never changes; there is no nullif
    // here, so id 0 targets a row with _id 0.
    stmt.bindLong(7, value.getId());
    stmt.bindLong(8, value.getState());
    stmt.bindLong(9, DateConverter.INSTANCE.toTimestamp(value.getCreationTime()));
    stmt.bindLong(10, value.getId());
  }
}
