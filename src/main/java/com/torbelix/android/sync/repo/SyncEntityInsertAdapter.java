/*
 * Inserts encrypted sync records into sync_entities through Room. bind fills the nine placeholders
 * from the entity, with the data payload going in as a blob.
 */
package com.torbelix.android.sync.repo;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbelix.android.repo.DateConverter;
import com.torbelix.android.sync.entities.SyncEncryptedEntity;

/**
 * Insert adapter for [SyncEncryptedEntity].
 */
class SyncEntityInsertAdapter extends EntityInsertionAdapter<SyncEncryptedEntity> {

  public SyncEntityInsertAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    // OR IGNORE turns a constraint conflict into a skipped row, for which Room's id-returning
    // insert gives -1. nullif(?, 0) stores an id of 0 as NULL.
    return "INSERT OR IGNORE INTO `sync_entities` (`_id`,`sp_id`,`id_string`,"
        + "`client_id_string`,`datatype_id`,`data`,`deleted`,`version`,`update_time`) "
        + "VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, SyncEncryptedEntity entity) {
    stmt.bindLong(1, entity.getId());
    stmt.bindLong(2, entity.getSpId());
    if (entity.getIdString() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, entity.getIdString());
    }
    if (entity.getClientIdString() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, entity.getClientIdString());
    }
    stmt.bindLong(5, entity.getDatatypeId());
    if (entity.getData() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindBlob(6, entity.getData());
    }
    // Deletion is kept as 1 or 0, since SQLite has no boolean type.
    final int deletedFlag = entity.isDeleted() ? 1 : 0;
    stmt.bindLong(7, deletedFlag);
    stmt.bindLong(8, entity.getVersion());
    // update_time is bound as the converter's long for the entity's date.
    stmt.bindLong(9, DateConverter.INSTANCE.toTimestamp(entity.getUpdateTime()));
  }
}
