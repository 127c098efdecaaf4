/*
 * Rewrites every column of the sync_nigori row matched by entity_id and key_name. That pair is
 * bound again at positions 10 and 11, after the nine new values, and Room's handle returns 0 when
 * nothing matched.
 */
package com.torbelix.android.sync.repo;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbelix.android.repo.DateConverter;
import com.torbelix.android.sync.entities.SyncNigoriEntity;

/**
 * Update adapter for [SyncNigoriEntity].
 */
class SyncNigoriUpdateAdapter extends EntityDeletionOrUpdateAdapter<SyncNigoriEntity> {

  public SyncNigoriUpdateAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    // OR ABORT makes a constraint conflict throw and roll back this statement's changes.
    return "UPDATE OR ABORT `sync_nigori` SET `entity_id` = ?,`key_name` = ?,`passphrase_type` "
        + "= ?,`passphrase` = ?,`salt` = ?,`id_string` = ?,`client_id_string` = ?,`synced` "
        + "= ?,`migration_time` = ? WHERE `entity_id` = ? AND `key_name` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, SyncNigoriEntity value) {
    stmt.bindLong(1, value.getEntityId());
    if (value.getKeyName() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getKeyName());
    }
    stmt.bindLong(3, value.getPassphraseType());
    if (value.getPassphrase() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindBlob(4, value.getPassphrase());
    }
    if (value.getSalt() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindBlob(5, value.getSalt());
    }
    if (value.getIdString() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.getIdString());
    }
    if (value.getClientIdString() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.getClientIdString());
    }
    final int syncedFlag = value.isSynced() ? 1 : 0;
    stmt.bindLong(8, syncedFlag);
    stmt.bindLong(9, DateConverter.INSTANCE.toTimestamp(value.getMigrationTime()));
    // The WHERE pair comes from the same getters as positions 1 and 2. The match therefore uses
    // the entity's current entity_id and key name, and those two columns keep their values.
    stmt.bindLong(10, value.getEntityId());
    // A null key name binds NULL here, and key_name = NULL is never true in SQL, so such an entity
    // updates no row.
    if (value.getKeyName() == null) {
      stmt.bindNull(11);
    } else {
      stmt.bindString(11, value.getKeyName());
    }
  }
}
