/*
 * Rewrites the sync_entities row whose _id equals the entity's id with all of the entity's fields.
 * Room's handle returns the count of changed rows, which is 0 when none matched.
 */
package com.torbelix.android.sync.repo;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbelix.android.repo.DateConverter;
import com.torbelix.android.sync.entities.SyncEncryptedEntity;

/**
 * Update adapter for [SyncEncryptedEntity].
 */
class SyncEntityUpdateAdapter extends EntityDeletionOrUpdateAdapter<SyncEncryptedEntity> {

  public SyncEntityUpdateAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    // With UPDATE OR IGNORE, if the new values break a constraint, that row is left unchanged and
    // no error is raised.
    return "UPDATE OR IGNORE `sync_entities` SET `_id` = ?,`sp_id` = ?,`id_string` = ?,"
        + "`client_id_string` = ?,`datatype_id` = ?,`data` = ?,`deleted` = ?,"
        + "`version` = ?,`update_time` = ? WHERE `_id` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, SyncEncryptedEntity value) {
    stmt.bindLong(1, value.getId());
    stmt.bindLong(2, value.getSpId());
    if (value.getIdString() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getIdString());
    }
    if (value.getClientIdString() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getClientIdString());
    }
    stmt.bindLong(5, value.getDatatypeId());
    if (value.getData() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindBlob(6, value.getData());
    }
    final int deletedFlag = value.isDeleted() ? 1 : 0;
    stmt.bindLong(7, deletedFlag);
    stmt.bindLong(8, value.getVersion());
    stmt.bindLong(9, DateConverter.INSTANCE.toTimestamp(value.getUpdateTime()));
    // The same id is bound at positions 1 and 10, so the key stays as it is and only the other
    // columns change.
    stmt.bindLong(10, value.getId());
  }
}
