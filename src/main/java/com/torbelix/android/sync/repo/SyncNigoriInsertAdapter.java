/*
 * Inserts sync_nigori rows through Room. bind fills nine placeholders from the entity, storing the
 * passphrase and salt as blobs and binding absent values as SQL NULL. OR IGNORE skips a row that
 * breaks a constraint instead of raising an error.
 */
package com.torbelix.android.sync.repo;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbelix.android.repo.DateConverter;
import com.torbelix.android.sync.entities.SyncNigoriEntity;

/**
 * Insert adapter for [SyncNigoriEntity].
 */
class SyncNigoriInsertAdapter extends EntityInsertionAdapter<SyncNigoriEntity> {

  public SyncNigoriInsertAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "INSERT OR IGNORE INTO `sync_nigori` (`entity_id`,`key_name`,`passphrase_type`,"
        + "`passphrase`,`salt`,`id_string`,`client_id_string`,`synced`,`migration_time`) "
        + "VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, SyncNigoriEntity entity) {
    // entity_id is bound as given. Unlike the other insert adapters there is no nullif here, so an
    // id of 0 is stored as 0.
    stmt.bindLong(1, entity.getEntityId());
    if (entity.getKeyName() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, entity.getKeyName());
    }
    stmt.bindLong(3, entity.getPassphraseType());
    if (entity.getPassphrase() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindBlob(4, entity.getPassphrase());
    }
    if (entity.getSalt() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindBlob(5, entity.getSalt());
    }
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
    // The synced flag becomes 1 or 0.
    final int syncedFlag = entity.isSynced() ? 1 : 0;
    stmt.bindLong(8, syncedFlag);
    // migration_time is the converter's long for the entity's date.
    stmt.bindLong(9, DateConverter.INSTANCE.toTimestamp(entity.getMigrationTime()));
  }
}
